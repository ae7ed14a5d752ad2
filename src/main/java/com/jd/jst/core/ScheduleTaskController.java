package com.jd.jst.core;

/**
 * Controls Jst's scheduled tasks. Jst schedules none besides its own threads, so stopping has nothing to do.
 */
final class ScheduleTaskController {

    private ScheduleTaskController() {
    }

    static void stop() {
    }
}
