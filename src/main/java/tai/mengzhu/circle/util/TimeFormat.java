/*
 * Formats a duration in milliseconds as mm:ss, or as hh:mm:ss once it reaches one hour.
 */
package tai.mengzhu.circle.util;

public final class TimeFormat {
    /**
     * Splits the value into whole hours, minutes and seconds, dropping leftover milliseconds, and
     * zero-pads each part below 10. For example 3,725,000 gives "01:02:05" and 65,000 gives
     * "01:05".
     */
    public static String formatDuration(long duration) {
        long hourMillis = 3600000;
        long hours = duration / hourMillis;
        long rest = duration - hourMillis * hours;
        long minuteMillis = 60000;
        long minutes = rest / minuteMillis;
        long seconds = (rest - minuteMillis * minutes) / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append(hours < 10L ? "0" : "");
        String hourText = sb.append(hours).toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(minutes < 10L ? "0" : "");
        String minuteText = sb2.append(minutes).toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(seconds < 10L ? "0" : "");
        String secondText = sb3.append(seconds).toString();
        // the hour part is only shown when there is at least one hour
        StringBuilder sb4 = new StringBuilder();
        if (hours > 0L) {
            sb4.append(hourText);
            sb4.append(":");
        }
        sb4.append(minuteText);
        sb4.append(":");
        sb4.append(secondText);
        return sb4.toString();
    }
}
