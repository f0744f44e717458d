package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class SmsInboxReader{

    /**
     * 获取收信箱最近一条短信内容
     *
     * @return 从最近一条短信中提取的内容，没有短信时返回null
     */
    public static String getLatestSmsBody(Activity context) {

        // Reading the system SMS inbox provider requires the READ_SMS permission.
        Uri mInboxUri = Uri.parse("content://sms/inbox");

        Cursor cursor = null;

        // Sorted by "date desc", so moveToFirst lands on the newest message.
        cursor = context.managedQuery (mInboxUri,
                new String[] {
                        "address",
                        "person",
                        "body"
                }, "", new String[] {}, "date desc");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String body = cursor.getString(cursor.getColumnIndex("body"));
            // Newlines become spaces before the six-character code is extracted.
            body = body.replaceAll("\n", " ");
            // From API 14 on, the activity closes a managed cursor itself, so it is closed by hand
            // only below 14.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }

            String sixCode = null;
            sixCode = StringUtils.extractSixCharCode(body);

            return sixCode;

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }
        return null;

    }

}
