package com.tormevex.bbctingli;

/**
 * ListenCourseFragment's playing button: reopens the last played item as RecentReadClickListener.
 */
class CoursePlayingClickListener extends RecentReadClickListener {
    CoursePlayingClickListener(ListenCourseFragment fragment) {
        super(fragment);
    }
}
