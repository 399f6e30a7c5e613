package com.nordetix.livewp.utils.downloadTask;

/**
 * One wallpaper in DownLoadService's task list; the task id is the wallpaper's id.
 */
public class TaskInfo {

    private final String taskID;
    /** Percent. */
    private int progress;
    private boolean error;

    public TaskInfo(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskID() {
        return taskID;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
