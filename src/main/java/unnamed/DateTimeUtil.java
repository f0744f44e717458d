package unnamed;

import com.selravik.wheetalk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    private static String TAG = DateTimeUtil.class.getSimpleName();

    /**
     * Future or today gives "HH:mm"; yesterday gives "昨天"; the day before gives "前天"; under seven
     * days before the end of today gives the weekday; anything older gives "MM月dd日".
     */
    public static String formatTime(long timestamp) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String curTimeStr = dayFormat.format(new Date(curTime));
        String stamp = dayFormat.format(new Date(timestamp));
        String timeStr = timeFormat.format(new Date(timestamp));
        String weekdayStr = getWeekdayName(new Date(timestamp));


        long offset = getTodayRange().getEnd() - timestamp;
        long oneDayMillis = 24 * 3600L * 1000;
        // Long division happens before the float conversion, so days is a whole number: 2.5 days
        // of offset gives 2.0.
        float days = offset / oneDayMillis;
        StringBuffer sb = new StringBuffer();

        // A negative offset means the timestamp is later than the end of today.
        if(offset < 0 || isToday(timestamp)) {
            return timeStr;
        }else if(isYesterday(timestamp)){
            return sb.append("昨天").toString();
        }else if(isDayBeforeYesterday(timestamp)){
            return sb.append("前天").toString();
        }else if(days < 7 && days > -0.0000001){
            return weekdayStr;
        }else{
            return stamp;
        }
    }

    /**
     *
     * @param m 月
     * @param d 日
     */
    public static String getConstellation(int m, int d) {
        // There are 13 names with Capricorn at both ends, because that sign spans the year
        // boundary. m must be 1 to 12, otherwise day[m-1] throws; m < 1 or d < 0 returns null.
        String[] name = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
                "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
                "射手座", "摩羯座"};
        // Each entry is the last day of that month still belonging to the previous sign.
        int[] day = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        String constellation = null;
        if(m < 1 || d < 0)
            return constellation;
        // For example, 1/20 gives index 0 (摩羯座), 1/21 gives 水瓶座, and 12/25 gives index 12 (摩羯座).
        if(d <= day[m-1])
            m -=1;
        if(m >= 0)
            constellation = name[m];
        else
            constellation = name[11];

        return constellation;
    }

    /**
     * Returns 1 to 13 using the same boundaries; 1/20 gives 1 and 12/25 gives 13. Invalid input
     * returns 0.
     */
    public static int getConstellationIndex(int m, int d) {
        int[] day = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        int constellationIndex = 0;
        if(m < 1 || d < 0)
            return constellationIndex;
        if(d <= day[m-1])
            m -=1;
        if(m >= 0)
            constellationIndex = m+1;
        else
            constellationIndex = 12;

        return constellationIndex;
    }

    /**
     * get constellation icon
     */
    public static int getConstellationIcon(int ctlID) {
        int zodiacIconID = 0;

        // 13 uses the same icon as 1 because both are Capricorn; unknown ids give -1.
        switch (ctlID)
        {
            case 1:
                zodiacIconID = R.drawable.cp_constellation_1;
                break;
            case 2:
                zodiacIconID = R.drawable.cp_constellation_2;
                break;
            case 3:
                zodiacIconID = R.drawable.cp_constellation_3;
                break;
            case 4:
                zodiacIconID = R.drawable.cp_constellation_4;
                break;
            case 5:
                zodiacIconID = R.drawable.cp_constellation_5;
                break;
            case 6:
                zodiacIconID = R.drawable.cp_constellation_6;
                break;
            case 7:
                zodiacIconID = R.drawable.cp_constellation_7;
                break;
            case 8:
                zodiacIconID = R.drawable.cp_constellation_8;
                break;
            case 9:
                zodiacIconID = R.drawable.cp_constellation_9;
                break;
            case 10:
                zodiacIconID = R.drawable.cp_constellation_10;
                break;
            case 11:
                zodiacIconID = R.drawable.cp_constellation_11;
                break;
            case 12:
                zodiacIconID = R.drawable.cp_constellation_12;
                break;
            case 13:
                zodiacIconID = R.drawable.cp_constellation_1;
                break;

            default:
                zodiacIconID = -1;
        }

        return  zodiacIconID;
    }

    /**
     * change format of time  simple
     */
    public static String formatDayTime(long lastTime) {
        SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd:HH:mm");
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        String dayTime = dayTimeFormat.format(new Date(lastTime));
        String fullTime = fullDateFormat.format(new Date(lastTime));

        String currentTime = dayTimeFormat.format(new Date());


        // Whole calendar days are compared: a stamp on the 5th at 14:30
        // seen on the 6th gives "昨天14:30".
        int lastDay = Integer.parseInt(dayTime.substring(0,2));
        int currentDay = Integer.parseInt(currentTime.substring(0,2));

        int d = currentDay - lastDay;

        int h = Integer.parseInt(dayTime.substring(3,5));

        String time = dayTime.substring(3);

        if (lastTime >= getTodayRange().getStart()) {
            time = dayTime.substring(3);
        } else if (lastTime >= getYesterdayRange().getStart()) {
            time = "昨天" + time;
        } else {
            time = fullTime;
        }

        return time;
    }

    public static String getWeekdayName(Date thisDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(thisDate);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if(dayOfWeek < 1 || dayOfWeek > 7)
            return null;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching WEEKDAY_NAMES, which starts with 星期天.
        return WEEKDAY_NAMES[dayOfWeek-1];
    }

    public static String[] WEEKDAY_NAMES = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * formatDuration
     */
    public static String formatDuration( long millis ) {
        //in seconds
        AppLogger.debug(TAG, millis+"");
        // The input is in seconds. Whole hours, then minutes, remain: 3725 gives "01:02:05".
        float durationHours = millis/3600;
         millis -= durationHours*3600;
        float durationMinutes = millis/60;
        millis -= durationMinutes*60;
        float durationSeconds = millis/1;

        AppLogger.debug(TAG, String.format( "%02d", (int)durationHours)+":"+String.format( "%02d", (int)durationMinutes)
                +":"+String.format( "%02d", Math.round(durationSeconds) ));
        return String.format( "%02d", (int)durationHours)+":"+String.format( "%02d", (int)durationMinutes)
                +":"+String.format( "%02d", Math.round(durationSeconds));
    }

    public static int getAge(int cyear, int cmonth, int cday) {
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");

        Date date = new Date();
        // These birth_* values hold today's date parts.
        String birth_year = sdfYear.format(date);
        String birth_month = sdfMonth.format(date);
        String birth_day = sdfDay.format(date);

        int real = Integer.parseInt(birth_year) - cyear;

        int current_month = Integer.parseInt(birth_month);
        // One is subtracted if the birthday hasn't come yet this year: with a birthday of 6/15 and
        // today 6/14, the year difference drops by one. Negative results are clamped to 0.
        if(current_month < cmonth) {
            real -= 1;
        }else if(current_month == cmonth) {
            int current_day = Integer.parseInt(birth_day);
            if(current_day < cday) {
                real -= 1;
            }
        }
        if(real < 0) {
            real = 0;
        }
        return real;
    }

    /**
     * Today runs from 00:00:00.000 to 23:59:59.999 in the default time zone.
     */
    public static DateRange getTodayRange() {
        Calendar calendarSart = Calendar.getInstance();
        calendarSart.set(Calendar.HOUR_OF_DAY, 0);
        calendarSart.set(Calendar.MINUTE, 0);
        calendarSart.set(Calendar.SECOND, 0);
        calendarSart.set(Calendar.MILLISECOND, 0);
        long startTimeMillis = calendarSart.getTime().getTime();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        long endTimeMillis = calendarEnd.getTime().getTime();

        DateRange range = new DateRange();
        range.setStart(startTimeMillis);
        range.setEnd(endTimeMillis);

        return range;
    }

    public static DateRange getYesterdayRange(){
        Calendar calendarSart = Calendar.getInstance();
        // The day is shifted before the time fields are set; Calendar rolls over month and year
        // boundaries.
        calendarSart.add(Calendar.DAY_OF_MONTH, -1);
        calendarSart.set(Calendar.HOUR_OF_DAY, 0);
        calendarSart.set(Calendar.MINUTE, 0);
        calendarSart.set(Calendar.SECOND, 0);
        calendarSart.set(Calendar.MILLISECOND, 0);
        long startTimeMillis = calendarSart.getTime().getTime();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        long endTimeMillis = calendarEnd.getTime().getTime();

        DateRange range = new DateRange();
        range.setStart(startTimeMillis);
        range.setEnd(endTimeMillis);

        return range;
    }

    public static DateRange getDayBeforeYesterdayRange(){
        Calendar calendarSart = Calendar.getInstance();
        calendarSart.add(Calendar.DAY_OF_MONTH, -2);
        calendarSart.set(Calendar.HOUR_OF_DAY, 0);
        calendarSart.set(Calendar.MINUTE, 0);
        calendarSart.set(Calendar.SECOND, 0);
        calendarSart.set(Calendar.MILLISECOND, 0);
        long startTimeMillis = calendarSart.getTime().getTime();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DAY_OF_MONTH, -2);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        long endTimeMillis = calendarEnd.getTime().getTime();

        DateRange range = new DateRange();
        range.setStart(startTimeMillis);
        range.setEnd(endTimeMillis);

        return range;
    }


    private static boolean isToday(long timeMillis) {
        DateRange range = getTodayRange();
        // Both bounds are exclusive, so a timestamp exactly at 00:00:00.000 or at 23:59:59.999
        // does not count.
        if (timeMillis > range.getStart() && timeMillis < range.getEnd()) {
            return true;
        }
        return false;
    }

    private static boolean isYesterday(long timeMillis) {
        DateRange range = getYesterdayRange();
        if (timeMillis > range.getStart() && timeMillis < range.getEnd()) {
            return true;
        }
        return false;
    }

    private static boolean isDayBeforeYesterday(long timeMillis) {
        DateRange range = getDayBeforeYesterdayRange();
        if (timeMillis > range.getStart() && timeMillis < range.getEnd()) {
            return true;
        }
        return false;
    }

    /**
     * Holds the start and end of a range in epoch milliseconds.
     */
    public  static  class DateRange{
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
