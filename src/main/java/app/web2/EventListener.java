/*
 * Single no-argument callback that signals an event happened.
 */
package app.web2;

public interface EventListener {
  void onEvent();
}
