/*
 * Base for a named task that reports a size. startTime begins at -1, and toString returns the
 * name.
 */
package app.task;

public abstract class DownloadTask {
	public final String name;
	public final boolean required;
	public TaskGroup callback;
	public long startTime;



	public DownloadTask(String name, boolean required) {
		this.name = name;
		this.required = required;
		this.startTime = -1L;
	}

	public abstract long getSize();

	@Override
	public String toString() {
		return this.name;
	}

}
