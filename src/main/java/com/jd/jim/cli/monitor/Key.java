/*
 * Identifies one command within one minute, so the statistics for a command start under a new map
 * key each minute; MetricMonitor uses it as the key of both of its maps.
 */
package com.jd.jim.cli.monitor;

import java.util.Date;

class Key {

    private String currentMinute;
    private String command;

    /**
     * The minute is taken from the clock once, at construction, so keys for the same command made
     * in different minutes are not equal.
     */
    public Key(String command){
        this.currentMinute = DateUtils.dateToMinuteStr(new Date());
        this.command = command;
    }

    /**
     * Combines both fields and tolerates nulls, matching what equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result +
                ((command == null) ? 0 : command.hashCode());
        result = prime * result +
                ((currentMinute== null) ? 0 : currentMinute.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Key))
            return false;
        Key that = (Key)o;
        if (command != null ? !command.equals(that.command) : that.command != null)
            return false;
        if (currentMinute != null ? !currentMinute.equals(that.currentMinute) : that.currentMinute != null)
            return false;
        return true;
    }

    public String getCurrentMinute() {
        return currentMinute;
    }

    public String getCommand() {
        return command;
    }

    public String toString(){
        return "command:"+command+",currentMinute:"+currentMinute;
    }
}
