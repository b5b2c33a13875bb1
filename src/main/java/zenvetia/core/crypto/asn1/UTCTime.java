package zenvetia.core.crypto.asn1;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>UTC 시간(Coordinated Universal Time) ASN.1 필드 </p>
 *
 */

public class UTCTime extends Primitive {

    /**
     * UTCTime 객체를 생성한다.
     * 빈 객체: decode를 호출함으로써 데이터가 채워진다.
     */

    public UTCTime () { tagNum = TAG_UTCTIME; }

    /**
     * 현재 시각에서 주어진 시간만큼 지난 시각으로 UTCTime 객체를 생성한다.
     *
     * @param hoursFromNow 현재 시각에 더할 시간(시 단위)
     */

    public UTCTime (int hoursFromNow) {
        tagNum = TAG_UTCTIME;

        Calendar cal = Calendar.getInstance (TimeZone.getTimeZone ("AEST"));
        cal.add (Calendar.HOUR_OF_DAY, hoursFromNow);

        StringBuffer now = new StringBuffer ();

        now.append (String.valueOf (cal.get (Calendar.YEAR)).substring (2, 4));
        append (now, cal.get (Calendar.MONTH) + 1);

        append (now, cal.get (Calendar.DAY_OF_MONTH));
        append (now, cal.get (Calendar.HOUR_OF_DAY));
        append (now, cal.get (Calendar.MINUTE));
        append (now, cal.get (Calendar.SECOND));
        now.append ("Z");

        contents = now.toString ().getBytes ();
    }

    /**
     * 스트링 값에 대해 UTCTime 객체를 생성한다.
     *
     * @param  time  UTCTime 값
     */

    public UTCTime (String time) {
        tagNum = TAG_UTCTIME;
        contents = time.getBytes ();
    }

    /**
     * ASN.1 객체를 디코딩한다. 이를 호출하는 객체는 디코딩될 수
     * 있는 객체의 타입과 일치해야 한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks 태그에 대한 start와 count에 대한 마크값
     *
     * @return   인코딩된 값을 대표하는 ASN.1 객체 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        UTCTime retval = new UTCTime ();
        retval.doDecode (encoded, marks);
        return (retval);
    }

    /**
     * 시간 스트링을 리턴한다.
     *
     * @see #getDate ()
     */

    public String getTime () { return (new String (contents)); }

    public void info (int indent) {
        depth = indent+1;
        spit ();
        System.out.print ("UTC TIME ");
        System.out.println (new String (contents));
    }

    /**
     * 이 값을 나타내는 Date 객체를 리턴한다.
     * 값이 "Z"로 끝나지 않으면 null을 리턴한다.
     */

    public Date getDate () {
        String utc = new String (contents);
        Date retval = null;
        int year;
        int month;
        int date;
        int hour;
        int minute;
        int second;

        if (utc.endsWith ("Z")) {
            Calendar cal = Calendar.getInstance (TimeZone.getTimeZone ("AEST"));
            cal.clear ();

            switch (utc.length ()) {
            case 11:
                year = java.lang.Integer.parseInt (utc.substring (0, 2));
                year += (year < 50) ? 2000 : 1900;
                month = java.lang.Integer.parseInt (utc.substring (2, 4)) - 1;
                date = java.lang.Integer.parseInt (utc.substring (4, 6));
                hour = java.lang.Integer.parseInt (utc.substring (6, 8));
                minute = java.lang.Integer.parseInt (utc.substring (8, 10));
                cal.set (year, month, date, hour, minute);

                break;
            case 13:
                year = java.lang.Integer.parseInt (utc.substring (0, 2));
                year += (year < 50) ? 2000 : 1900;
                month = java.lang.Integer.parseInt (utc.substring (2, 4)) - 1;
                date = java.lang.Integer.parseInt (utc.substring (4, 6));
                hour = java.lang.Integer.parseInt (utc.substring (6, 8));
                minute = java.lang.Integer.parseInt (utc.substring (8, 10));
                second = java.lang.Integer.parseInt (utc.substring (10, 12));
                cal.set (year, month, date, hour, minute, second);

                break;
            }

            retval = cal.getTime ();
        }
        return (retval);
    }

    private void append (StringBuffer sb, int number) {
        if (number < 10) {
            sb.append ("0" + number);
        } else {
            sb.append (number);
        }
    }
}
