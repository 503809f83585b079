package com.tormevex.bbctingli;

/**
 * Refreshes the course page's playing indicator when posted.
 */
class CourseUpdateRunnable implements Runnable {
    final ListenCourseFragment fragment;

    CourseUpdateRunnable(ListenCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updatePlayingState();
    }
}
