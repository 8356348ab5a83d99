package app.task;

/**
 * The group a DownloadTask is reported to (DownloadTask.callback).
 */
public class TaskGroup {
}
