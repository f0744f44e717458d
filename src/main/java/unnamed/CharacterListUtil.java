/*
 * Finds emoji in Java char arrays and groups their UTF-16 units into WTCharater objects. It also
 * converts EmoticonMessage objects to and from JSON, and looks up the local URL of a stored
 * emoticon item. Two static SparseIntArray tables map single code points and private-use chars to
 * a non-zero icon value; the static block fills them once, and afterwards they are only read.
 * splitCharacters and containsEmoji walk a char array and call createCharacter at each position.
 * createCharacter tries the private-use table, then the code-point table, then the keycap and flag
 * pair rules, and records how many chars the match spans so that splitCharacters can fold those
 * chars into one WTCharater.
 */
package unnamed;

import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.effects.emoticon.model.WTCharater;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;

/**
 * Every member is static and no instance is ever created here. The only mutable shared state is
 * the two icon tables, and the code in this class writes to them only while the class is being
 * initialised.
 */
public class CharacterListUtil {

    /**
     * getSimpleName yields "CharacterListUtil", and toJson uses it as the log tag.
     */
    private static final String TAG = CharacterListUtil.class.getSimpleName();

    /**
     * Keys are Unicode code points: BMP symbols such as 0x2764 and supplementary ones such as
     * 0x1F604. Each value is either an R.drawable id or 1, so a stored value is never 0.
     * SparseIntArray.get returns 0 for an absent key, which is why 0 from getCodePointIcon means
     * "not in the table". The constructor argument is only an initial capacity; the array grows if
     * more keys are added.
     */
    private static final SparseIntArray codePointIcons = new SparseIntArray(846);
    /**
     * Uses the same value convention, keyed by single chars from 0xE001 to 0xE537 in runs with
     * gaps, for example nothing between 0xE05A and 0xE101. Only chars that pass isPrivateUseChar
     * are ever looked up here, so keys outside 0xE000 to 0xEFFF could never be reached.
     */
    private static final SparseIntArray privateUseIcons = new SparseIntArray(471);

    /**
     * Serializes through a new Gson on each call. The whole JSON string goes to the debug
     * log, including message content.
     */
    public static String toJson(EmoticonMessage msg) {
        Gson gsonHelper = new Gson();
        // With default Gson settings, null fields are left out of the output. A null msg produces
        // the text null rather than an exception.
        String msgJson = gsonHelper.toJson(msg);
        AppLogger.debug(TAG, "toJson " + msgJson);
        return msgJson;
    }

    /**
     * Returns null when the JSON is malformed: the JsonSyntaxException is caught and its stack
     * trace printed. Callers must handle a null result. Other exceptions are not caught here and
     * reach the caller. The target type comes from EmoticonMessageTypeToken.getType(), and the cast
     * expects an EmoticonMessage back.
     */
    public static EmoticonMessage fromJson(String json) {
        Gson gsonHelper = new Gson();
        EmoticonMessage emoticonMessage;
        try {
            // Gson returns null for a null json string without throwing. So callers get null both
            // for null input and, through the catch below, for malformed input. Absent JSON fields
            // leave the corresponding fields of the result at Gson's defaults.
            emoticonMessage = (EmoticonMessage) gsonHelper.fromJson(json,
                    new EmoticonMessageTypeToken().getType());
        }
        catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            emoticonMessage = null;
        }
        return emoticonMessage;
    }

    /**
     * Returns the local URL of the item whose id text equals id, searched only inside item groups
     * whose first element has gid text equal to gid. Returns the empty string when the manager has
     * no lists, when no group or item matches, or when any exception occurs before a match. A null
     * id or gid never matches, because String.valueOf output is compared with equals, and
     * equals(null) is false.
     */
    public static String getEmotionLocalUrl(String id, String gid) {
        // The empty string is the "not found" value that callers receive. If a matching item's
        // getLocalUrl itself returns null, that null is returned instead.
        String emoticon = "";
        try {
            EmoticonManager emoticonManager = EmoticonManager.getInstance();
            ArrayList<ArrayList<EmotionItem>> emotionItemLists = emoticonManager
                    .getEmotionItemLists();
            // A null result from getEmotionItemLists skips the search entirely and leaves the
            // empty-string result.
            if (null != emotionItemLists) {
                for (ArrayList<EmotionItem> emotionItemList : emotionItemLists) {
                    // The size check keeps get(0) from failing on an empty group. Group membership
                    // is judged from the first item's gid only, on the text form from
                    // String.valueOf. So a gid whose text is "3" does not match "03" or " 3".
                    if (emotionItemList.size() > 0
                            && String.valueOf(emotionItemList.get(0).getGid())
                            .equals(gid)) {
                        for (EmotionItem emotionItem : emotionItemList) {
                            // Item ids are compared as text in the same way. Inside a matching
                            // group, the first item with that id text wins, because of the break
                            // below.
                            if (String.valueOf(emotionItem.getId()).equals(id)) {
                                emoticon = emotionItem.getLocalUrl();
                                // The break leaves only the inner loop, so the outer loop keeps
                                // scanning the remaining groups. If a later group also starts with
                                // the same gid and holds a matching id, its URL replaces the one
                                // found here.
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception, such as a null element in a list, is printed and swallowed. emoticon
            // keeps whatever it held at that moment: the empty string, or a URL already found in
            // an earlier group.
            e.printStackTrace();
        }
        return emoticon;
    }

    static {
        /************* CodePoint Icon start **************/
        codePointIcons.put(0x1F604,R.drawable.emoji_1f604);
        // The two tables are created by their field initialisers, which run before this block
        // because they come earlier in the class. SparseIntArray keeps its keys sorted and finds
        // them by binary search, so the unordered insertion here does not affect lookups. Putting
        // a key that is already present replaces its value.
        codePointIcons.put(0x1F603,R.drawable.emoji_1f603);
        // A value of 1 still makes createCharacter report an emoji, because isEmoji depends only
        // on icon being greater than 0. Such an entry carries no R.drawable id, so the WTCharater
        // built for it holds icon 1 rather than a drawable resource.
        codePointIcons.put(0x1F600,1);
        codePointIcons.put(0x1F60A,R.drawable.emoji_1f60a);
        codePointIcons.put(0x263A,1);
        codePointIcons.put(0x1F609,R.drawable.emoji_1f609);
        codePointIcons.put(0x1F60D,R.drawable.emoji_1f60d);
        codePointIcons.put(0x1F618,R.drawable.emoji_1f618);
        codePointIcons.put(0x1F61A,R.drawable.emoji_1f61a);
        codePointIcons.put(0x1F617,1);
        codePointIcons.put(0x1F619,1);
        codePointIcons.put(0x1F61C,R.drawable.emoji_1f61c);
        codePointIcons.put(0x1F61D,R.drawable.emoji_1f61d);
        codePointIcons.put(0x1F61B,R.drawable.emoji_1f61b);
        codePointIcons.put(0x1F633,R.drawable.emoji_1f633);
        codePointIcons.put(0x1F601,R.drawable.emoji_1f601);
        codePointIcons.put(0x1F614,R.drawable.emoji_1f614);
        codePointIcons.put(0x1F60C,R.drawable.emoji_1f60c);
        codePointIcons.put(0x1F612,R.drawable.emoji_1f612);
        codePointIcons.put(0x1F61E,R.drawable.emoji_1f61e);
        codePointIcons.put(0x1F623,R.drawable.emoji_1f623);
        codePointIcons.put(0x1F622,R.drawable.emoji_1f622);
        codePointIcons.put(0x1F602,R.drawable.emoji_1f602);
        codePointIcons.put(0x1F62D,R.drawable.emoji_1f62d);
        codePointIcons.put(0x1F62A,R.drawable.emoji_1f62a);
        codePointIcons.put(0x1F625,R.drawable.emoji_1f625);
        codePointIcons.put(0x1F630,R.drawable.emoji_1f630);
        // Entries whose value is an R.drawable id hand that id straight to WTCharater.setIcon. The
        // same id may also be stored under a private-use key in the other table, as 0xE415 is for
        // this drawable.
        codePointIcons.put(0x1F605,R.drawable.emoji_1f605);
        codePointIcons.put(0x1F613,R.drawable.emoji_1f613);
        codePointIcons.put(0x1F629,R.drawable.emoji_1f629);
        codePointIcons.put(0x1F62B,R.drawable.emoji_1f62b);
        codePointIcons.put(0x1F628,R.drawable.emoji_1f628);
        codePointIcons.put(0x1F631,R.drawable.emoji_1f631);
        codePointIcons.put(0x1F620,R.drawable.emoji_1f620);
        codePointIcons.put(0x1F621,R.drawable.emoji_1f621);
        codePointIcons.put(0x1F624,R.drawable.emoji_1f624);
        codePointIcons.put(0x1F616,R.drawable.emoji_1f616);
        codePointIcons.put(0x1F606,R.drawable.emoji_1f606);
        codePointIcons.put(0x1F60B,R.drawable.emoji_1f60b);
        codePointIcons.put(0x1F637,R.drawable.emoji_1f637);
        codePointIcons.put(0x1F60E,1);
        codePointIcons.put(0x1F634,R.drawable.emoji_1f634);
        codePointIcons.put(0x1F635,R.drawable.emoji_1f635);
        codePointIcons.put(0x1F632,R.drawable.emoji_1f632);
        codePointIcons.put(0x1F61F,R.drawable.emoji_1f61f);
        codePointIcons.put(0x1F626,1);
        codePointIcons.put(0x1F627,R.drawable.emoji_1f627);
        codePointIcons.put(0x1F608,R.drawable.emoji_1f608);
        codePointIcons.put(0x1F47F,R.drawable.emoji_1f47f);
        codePointIcons.put(0x1F62E,1);
        codePointIcons.put(0x1F62C,R.drawable.emoji_1f62c);
        codePointIcons.put(0x1F610,R.drawable.emoji_1f610);
        codePointIcons.put(0x1F615,R.drawable.emoji_1f615);
        codePointIcons.put(0x1F62F,R.drawable.emoji_1f62f);
        codePointIcons.put(0x1F636,1);
        codePointIcons.put(0x1F607,1);
        codePointIcons.put(0x1F60F,R.drawable.emoji_1f60f);
        codePointIcons.put(0x1F611,R.drawable.emoji_1f611);
        codePointIcons.put(0x1F472,1);
        codePointIcons.put(0x1F473,1);
        codePointIcons.put(0x1F46E,1);
        codePointIcons.put(0x1F477,1);
        codePointIcons.put(0x1F482,1);
        codePointIcons.put(0x1F476,1);
        codePointIcons.put(0x1F466,R.drawable.emoji_1f466);
        codePointIcons.put(0x1F467,R.drawable.emoji_1f467);
        codePointIcons.put(0x1F468,R.drawable.emoji_1f468);
        codePointIcons.put(0x1F469,R.drawable.emoji_1f469);
        codePointIcons.put(0x1F474,1);
        codePointIcons.put(0x1F475,1);
        codePointIcons.put(0x1F471,1);
        codePointIcons.put(0x1F47C,1);
        codePointIcons.put(0x1F478,1);
        codePointIcons.put(0x1F63A,1);
        codePointIcons.put(0x1F638,1);
        codePointIcons.put(0x1F63B,1);
        codePointIcons.put(0x1F63D,1);
        codePointIcons.put(0x1F63C,1);
        codePointIcons.put(0x1F640,1);
        codePointIcons.put(0x1F63F,1);
        codePointIcons.put(0x1F639,1);
        codePointIcons.put(0x1F63E,1);
        codePointIcons.put(0x1F479,1);
        codePointIcons.put(0x1F47A,1);
        codePointIcons.put(0x1F648,R.drawable.emoji_1f648);
        codePointIcons.put(0x1F649,1);
        codePointIcons.put(0x1F64A,1);
        codePointIcons.put(0x1F480,1);
        codePointIcons.put(0x1F47D,1);
        codePointIcons.put(0x1F4A9,R.drawable.emoji_1f4a9);
        codePointIcons.put(0x1F525,R.drawable.emoji_1f525);
        // BMP keys such as 0x2728 fit in one char, so createCharacter gives them skip 1.
        // Supplementary keys such as 0x1F604 need a surrogate pair, and Character.charCount makes
        // their skip 2.
        codePointIcons.put(0x2728,R.drawable.emoji_2728);
        codePointIcons.put(0x1F31F,1);
        codePointIcons.put(0x1F4AB,1);
        codePointIcons.put(0x1F4A5,R.drawable.emoji_1f4a5);
        codePointIcons.put(0x1F4A2,R.drawable.emoji_1f4a2);
        codePointIcons.put(0x1F4A6,R.drawable.emoji_1f4a6);
        codePointIcons.put(0x1F4A7,1);
        codePointIcons.put(0x1F4A4,1);
        codePointIcons.put(0x1F4A8,R.drawable.emoji_1f4a8);
        codePointIcons.put(0x1F442,1);
        codePointIcons.put(0x1F440,R.drawable.emoji_1f440);
        codePointIcons.put(0x1F443,1);
        codePointIcons.put(0x1F445,1);
        codePointIcons.put(0x1F444,R.drawable.emoji_1f444);
        codePointIcons.put(0x1F44D,R.drawable.emoji_1f44d);
        codePointIcons.put(0x1F44E,R.drawable.emoji_1f44e);
        codePointIcons.put(0x1F44C,R.drawable.emoji_1f44c);
        codePointIcons.put(0x1F44A,R.drawable.emoji_1f44a);
        codePointIcons.put(0x270A,1);
        codePointIcons.put(0x270C,1);
        codePointIcons.put(0x1F44B,R.drawable.emoji_1f44b);
        codePointIcons.put(0x270B,1);
        codePointIcons.put(0x1F450,R.drawable.emoji_1f450);
        codePointIcons.put(0x1F446,R.drawable.emoji_1f446);
        codePointIcons.put(0x1F447,R.drawable.emoji_1f447);
        codePointIcons.put(0x1F449,R.drawable.emoji_1f449);
        codePointIcons.put(0x1F448,R.drawable.emoji_1f448);
        codePointIcons.put(0x1F64C,R.drawable.emoji_1f64c);
        codePointIcons.put(0x1F64F,R.drawable.emoji_1f64f);
        codePointIcons.put(0x261D,1);
        codePointIcons.put(0x1F44F,R.drawable.emoji_1f44f);
        codePointIcons.put(0x1F4AA,R.drawable.emoji_1f4aa);
        codePointIcons.put(0x1F6B6,R.drawable.emoji_1f6b6);
        codePointIcons.put(0x1F3C3,R.drawable.emoji_1f3c3);
        codePointIcons.put(0x1F483,1);
        codePointIcons.put(0x1F46B,R.drawable.emoji_1f46b);
        codePointIcons.put(0x1F46A,R.drawable.emoji_1f46a);
        codePointIcons.put(0x1F46C,R.drawable.emoji_1f46c);
        codePointIcons.put(0x1F46D,1);
        codePointIcons.put(0x1F48F,R.drawable.emoji_1f48f);
        codePointIcons.put(0x1F491,1);
        codePointIcons.put(0x1F46F,1);
        codePointIcons.put(0x1F646,1);
        codePointIcons.put(0x1F645,R.drawable.emoji_1f645);
        codePointIcons.put(0x1F481,1);
        codePointIcons.put(0x1F64B,R.drawable.emoji_1f64b);
        codePointIcons.put(0x1F486,1);
        codePointIcons.put(0x1F487,1);
        codePointIcons.put(0x1F485,R.drawable.emoji_1f485);
        codePointIcons.put(0x1F470,1);
        codePointIcons.put(0x1F64E,1);
        codePointIcons.put(0x1F64D,1);
        codePointIcons.put(0x1F647,R.drawable.emoji_1f647);
        codePointIcons.put(0x1F3A9,1);
        codePointIcons.put(0x1F451,R.drawable.emoji_1f451);
        codePointIcons.put(0x1F452,1);
        codePointIcons.put(0x1F45F,1);
        codePointIcons.put(0x1F45E,1);
        codePointIcons.put(0x1F461,1);
        codePointIcons.put(0x1F460,1);
        codePointIcons.put(0x1F462,1);
        codePointIcons.put(0x1F455,1);
        codePointIcons.put(0x1F454,1);
        codePointIcons.put(0x1F45A,1);
        codePointIcons.put(0x1F457,1);
        codePointIcons.put(0x1F3BD,1);
        codePointIcons.put(0x1F456,1);
        codePointIcons.put(0x1F458,1);
        codePointIcons.put(0x1F459,R.drawable.emoji_1f459);
        codePointIcons.put(0x1F4BC,1);
        codePointIcons.put(0x1F45C,1);
        codePointIcons.put(0x1F45D,1);
        codePointIcons.put(0x1F45B,1);
        codePointIcons.put(0x1F453,1);
        codePointIcons.put(0x1F380,R.drawable.emoji_1f380);
        codePointIcons.put(0x1F302,1);
        codePointIcons.put(0x1F484,1);
        codePointIcons.put(0x1F49B,1);
        codePointIcons.put(0x1F499,1);
        codePointIcons.put(0x1F49C,1);
        codePointIcons.put(0x1F49A,1);
        codePointIcons.put(0x2764,R.drawable.emoji_2764);
        codePointIcons.put(0x1F494,R.drawable.emoji_1f494);
        codePointIcons.put(0x1F497,1);
        codePointIcons.put(0x1F493,1);
        codePointIcons.put(0x1F495,1);
        codePointIcons.put(0x1F496,R.drawable.emoji_1f496);
        codePointIcons.put(0x1F49E,1);
        codePointIcons.put(0x1F498,1);
        codePointIcons.put(0x1F48C,1);
        codePointIcons.put(0x1F48B,1);
        codePointIcons.put(0x1F48D,1);
        codePointIcons.put(0x1F48E,1);
        codePointIcons.put(0x1F464,1);
        codePointIcons.put(0x1F465,1);
        codePointIcons.put(0x1F4AC,1);
        codePointIcons.put(0x1F463,1);
        codePointIcons.put(0x1F4AD,1);
        codePointIcons.put(0x1F436,R.drawable.emoji_1f436);
        codePointIcons.put(0x1F43A,1);
        codePointIcons.put(0x1F431,1);
        codePointIcons.put(0x1F42D,1);
        codePointIcons.put(0x1F439,1);
        codePointIcons.put(0x1F430,1);
        codePointIcons.put(0x1F438,1);
        codePointIcons.put(0x1F42F,1);
        codePointIcons.put(0x1F428,1);
        codePointIcons.put(0x1F43B,1);
        codePointIcons.put(0x1F437,R.drawable.emoji_1f437);
        codePointIcons.put(0x1F43D,1);
        codePointIcons.put(0x1F42E,1);
        codePointIcons.put(0x1F417,1);
        codePointIcons.put(0x1F435,1);
        codePointIcons.put(0x1F412,1);
        codePointIcons.put(0x1F434,1);
        codePointIcons.put(0x1F411,1);
        codePointIcons.put(0x1F418,1);
        codePointIcons.put(0x1F43C,1);
        codePointIcons.put(0x1F427,1);
        codePointIcons.put(0x1F426,1);
        codePointIcons.put(0x1F424,1);
        codePointIcons.put(0x1F425,1);
        codePointIcons.put(0x1F423,1);
        codePointIcons.put(0x1F414,1);
        codePointIcons.put(0x1F40D,1);
        codePointIcons.put(0x1F422,1);
        codePointIcons.put(0x1F41B,1);
        codePointIcons.put(0x1F41D,1);
        codePointIcons.put(0x1F41C,1);
        codePointIcons.put(0x1F41E,1);
        codePointIcons.put(0x1F40C,1);
        codePointIcons.put(0x1F419,1);
        codePointIcons.put(0x1F41A,1);
        codePointIcons.put(0x1F420,1);
        codePointIcons.put(0x1F41F,1);
        codePointIcons.put(0x1F42C,1);
        codePointIcons.put(0x1F433,1);
        codePointIcons.put(0x1F40B,1);
        codePointIcons.put(0x1F404,1);
        codePointIcons.put(0x1F40F,1);
        codePointIcons.put(0x1F400,1);
        codePointIcons.put(0x1F403,1);
        codePointIcons.put(0x1F405,1);
        codePointIcons.put(0x1F407,1);
        codePointIcons.put(0x1F409,1);
        codePointIcons.put(0x1F40E,1);
        codePointIcons.put(0x1F410,1);
        codePointIcons.put(0x1F413,1);
        codePointIcons.put(0x1F415,1);
        codePointIcons.put(0x1F416,1);
        codePointIcons.put(0x1F401,1);
        codePointIcons.put(0x1F402,1);
        codePointIcons.put(0x1F432,1);
        codePointIcons.put(0x1F421,1);
        codePointIcons.put(0x1F40A,1);
        codePointIcons.put(0x1F42B,1);
        codePointIcons.put(0x1F42A,1);
        codePointIcons.put(0x1F406,1);
        codePointIcons.put(0x1F408,1);
        codePointIcons.put(0x1F429,1);
        codePointIcons.put(0x1F43E,1);
        codePointIcons.put(0x1F490,1);
        codePointIcons.put(0x1F338,1);
        codePointIcons.put(0x1F337,1);
        codePointIcons.put(0x1F340,1);
        codePointIcons.put(0x1F339,R.drawable.emoji_1f339);
        codePointIcons.put(0x1F33B,R.drawable.emoji_1f33b);
        codePointIcons.put(0x1F33A,1);
        codePointIcons.put(0x1F341,1);
        codePointIcons.put(0x1F343,R.drawable.emoji_1f343);
        codePointIcons.put(0x1F342,1);
        codePointIcons.put(0x1F33F,1);
        codePointIcons.put(0x1F33E,1);
        codePointIcons.put(0x1F344,1);
        codePointIcons.put(0x1F335,R.drawable.emoji_1f335);
        codePointIcons.put(0x1F334,1);
        codePointIcons.put(0x1F332,1);
        codePointIcons.put(0x1F333,1);
        codePointIcons.put(0x1F330,1);
        codePointIcons.put(0x1F331,R.drawable.emoji_1f331);
        codePointIcons.put(0x1F33C,R.drawable.emoji_1f33c);
        codePointIcons.put(0x1F310,1);
        codePointIcons.put(0x1F31E,R.drawable.emoji_1f31e);
        codePointIcons.put(0x1F31D,1);
        codePointIcons.put(0x1F31A,1);
        codePointIcons.put(0x1F311,1);
        codePointIcons.put(0x1F312,1);
        codePointIcons.put(0x1F313,1);
        codePointIcons.put(0x1F314,1);
        codePointIcons.put(0x1F315,1);
        codePointIcons.put(0x1F316,1);
        codePointIcons.put(0x1F317,1);
        codePointIcons.put(0x1F318,1);
        codePointIcons.put(0x1F31C,1);
        codePointIcons.put(0x1F31B,1);
        codePointIcons.put(0x1F319,1);
        codePointIcons.put(0x1F30D,1);
        codePointIcons.put(0x1F30E,1);
        codePointIcons.put(0x1F30F,1);
        codePointIcons.put(0x1F30B,1);
        codePointIcons.put(0x1F30C,1);
        codePointIcons.put(0x1F320,1);
        // 0x2B50 and the other BMP keys from here to 0x26C4 are read from a single char, so
        // splitCharacters never absorbs a following char into them unless a pair rule applies. A
        // pair rule cannot apply here, because a table hit skips the pair checks.
        codePointIcons.put(0x2B50,1);
        codePointIcons.put(0x2600,1);
        codePointIcons.put(0x26C5,1);
        codePointIcons.put(0x2601,1);
        codePointIcons.put(0x26A1,1);
        codePointIcons.put(0x2614,1);
        codePointIcons.put(0x2744,1);
        codePointIcons.put(0x26C4,1);
        codePointIcons.put(0x1F300,R.drawable.emoji_1f300);
        codePointIcons.put(0x1F301,1);
        codePointIcons.put(0x1F308,1);
        codePointIcons.put(0x1F30A,1);
        codePointIcons.put(0x1F38D,1);
        codePointIcons.put(0x1F49D,1);
        codePointIcons.put(0x1F38E,1);
        codePointIcons.put(0x1F392,1);
        codePointIcons.put(0x1F393,1);
        codePointIcons.put(0x1F38F,1);
        codePointIcons.put(0x1F386,1);
        codePointIcons.put(0x1F387,1);
        codePointIcons.put(0x1F390,1);
        codePointIcons.put(0x1F391,1);
        codePointIcons.put(0x1F383,1);
        codePointIcons.put(0x1F47B,R.drawable.emoji_1f47b);
        codePointIcons.put(0x1F385,1);
        codePointIcons.put(0x1F384,1);
        codePointIcons.put(0x1F381,R.drawable.emoji_1f381);
        codePointIcons.put(0x1F38B,1);
        codePointIcons.put(0x1F389,R.drawable.emoji_1f389);
        codePointIcons.put(0x1F38A,1);
        codePointIcons.put(0x1F388,1);
        codePointIcons.put(0x1F38C,1);
        codePointIcons.put(0x1F52E,1);
        codePointIcons.put(0x1F3A5,1);
        codePointIcons.put(0x1F4F7,1);
        codePointIcons.put(0x1F4F9,1);
        codePointIcons.put(0x1F4FC,1);
        codePointIcons.put(0x1F4BF,1);
        codePointIcons.put(0x1F4C0,1);
        codePointIcons.put(0x1F4BD,1);
        codePointIcons.put(0x1F4BE,1);
        codePointIcons.put(0x1F4BB,1);
        codePointIcons.put(0x1F4F1,1);
        codePointIcons.put(0x260E,1);
        codePointIcons.put(0x1F4DE,1);
        codePointIcons.put(0x1F4DF,1);
        codePointIcons.put(0x1F4E0,1);
        codePointIcons.put(0x1F4E1,1);
        codePointIcons.put(0x1F4FA,1);
        codePointIcons.put(0x1F4FB,1);
        codePointIcons.put(0x1F50A,1);
        codePointIcons.put(0x1F509,1);
        codePointIcons.put(0x1F508,1);
        codePointIcons.put(0x1F507,1);
        codePointIcons.put(0x1F514,1);
        codePointIcons.put(0x1F515,1);
        codePointIcons.put(0x1F4E2,1);
        codePointIcons.put(0x1F4E3,1);
        codePointIcons.put(0x23F3,1);
        codePointIcons.put(0x231B,1);
        codePointIcons.put(0x23F0,1);
        codePointIcons.put(0x231A,1);
        codePointIcons.put(0x1F513,1);
        codePointIcons.put(0x1F512,1);
        codePointIcons.put(0x1F50F,1);
        codePointIcons.put(0x1F510,1);
        codePointIcons.put(0x1F511,1);
        codePointIcons.put(0x1F50E,1);
        codePointIcons.put(0x1F4A1,1);
        codePointIcons.put(0x1F526,1);
        codePointIcons.put(0x1F506,1);
        codePointIcons.put(0x1F505,1);
        codePointIcons.put(0x1F50C,1);
        codePointIcons.put(0x1F50B,1);
        codePointIcons.put(0x1F50D,1);
        codePointIcons.put(0x1F6C1,1);
        codePointIcons.put(0x1F6C0,1);
        codePointIcons.put(0x1F6BF,1);
        codePointIcons.put(0x1F6BD,1);
        codePointIcons.put(0x1F527,1);
        codePointIcons.put(0x1F529,1);
        codePointIcons.put(0x1F528,1);
        codePointIcons.put(0x1F6AA,1);
        codePointIcons.put(0x1F6AC,1);
        codePointIcons.put(0x1F4A3,1);
        codePointIcons.put(0x1F52B,1);
        codePointIcons.put(0x1F52A,1);
        codePointIcons.put(0x1F48A,R.drawable.emoji_1f48a);
        codePointIcons.put(0x1F489,1);
        codePointIcons.put(0x1F4B0,R.drawable.emoji_1f4b0);
        codePointIcons.put(0x1F4B4,1);
        codePointIcons.put(0x1F4B5,1);
        codePointIcons.put(0x1F4B7,1);
        codePointIcons.put(0x1F4B6,1);
        codePointIcons.put(0x1F4B3,1);
        codePointIcons.put(0x1F4B8,1);
        codePointIcons.put(0x1F4F2,1);
        codePointIcons.put(0x1F4E7,1);
        codePointIcons.put(0x1F4E5,1);
        codePointIcons.put(0x1F4E4,1);
        codePointIcons.put(0x2709,1);
        codePointIcons.put(0x1F4E9,1);
        codePointIcons.put(0x1F4E8,1);
        codePointIcons.put(0x1F4EF,1);
        codePointIcons.put(0x1F4EB,1);
        codePointIcons.put(0x1F4EA,1);
        codePointIcons.put(0x1F4EC,1);
        codePointIcons.put(0x1F4ED,1);
        codePointIcons.put(0x1F4EE,1);
        codePointIcons.put(0x1F4E6,1);
        codePointIcons.put(0x1F4DD,1);
        codePointIcons.put(0x1F4C4,1);
        codePointIcons.put(0x1F4C3,1);
        codePointIcons.put(0x1F4D1,1);
        codePointIcons.put(0x1F4CA,1);
        codePointIcons.put(0x1F4C8,1);
        codePointIcons.put(0x1F4C9,1);
        codePointIcons.put(0x1F4DC,1);
        codePointIcons.put(0x1F4CB,1);
        codePointIcons.put(0x1F4C5,1);
        codePointIcons.put(0x1F4C6,1);
        codePointIcons.put(0x1F4C7,1);
        codePointIcons.put(0x1F4C1,1);
        codePointIcons.put(0x1F4C2,1);
        codePointIcons.put(0x2702,1);
        codePointIcons.put(0x1F4CC,1);
        codePointIcons.put(0x1F4CE,1);
        codePointIcons.put(0x2712,1);
        codePointIcons.put(0x270F,1);
        codePointIcons.put(0x1F4CF,1);
        codePointIcons.put(0x1F4D0,1);
        codePointIcons.put(0x1F4D5,1);
        codePointIcons.put(0x1F4D7,1);
        codePointIcons.put(0x1F4D8,1);
        codePointIcons.put(0x1F4D9,1);
        codePointIcons.put(0x1F4D3,1);
        codePointIcons.put(0x1F4D4,1);
        codePointIcons.put(0x1F4D2,1);
        codePointIcons.put(0x1F4DA,1);
        codePointIcons.put(0x1F4D6,1);
        codePointIcons.put(0x1F516,1);
        codePointIcons.put(0x1F4DB,1);
        codePointIcons.put(0x1F52C,1);
        codePointIcons.put(0x1F52D,1);
        codePointIcons.put(0x1F4F0,1);
        codePointIcons.put(0x1F3A8,1);
        codePointIcons.put(0x1F3AC,1);
        codePointIcons.put(0x1F3A4,1);
        codePointIcons.put(0x1F3A7,1);
        codePointIcons.put(0x1F3BC,1);
        codePointIcons.put(0x1F3B5,R.drawable.emoji_1f3b5);
        codePointIcons.put(0x1F3B6,1);
        codePointIcons.put(0x1F3B9,1);
        codePointIcons.put(0x1F3BB,1);
        codePointIcons.put(0x1F3BA,1);
        codePointIcons.put(0x1F3B7,1);
        codePointIcons.put(0x1F3B8,1);
        codePointIcons.put(0x1F47E,1);
        codePointIcons.put(0x1F3AE,R.drawable.emoji_1f3ae);
        codePointIcons.put(0x1F0CF,1);
        codePointIcons.put(0x1F3B4,1);
        codePointIcons.put(0x1F004,1);
        codePointIcons.put(0x1F3B2,1);
        codePointIcons.put(0x1F3AF,1);
        codePointIcons.put(0x1F3C8,1);
        codePointIcons.put(0x1F3C0,R.drawable.emoji_1f3c0);
        codePointIcons.put(0x26BD,1);
        codePointIcons.put(0x26BE,1);
        codePointIcons.put(0x1F3BE,1);
        codePointIcons.put(0x1F3B1,1);
        codePointIcons.put(0x1F3C9,1);
        codePointIcons.put(0x1F3B3,1);
        codePointIcons.put(0x26F3,1);
        codePointIcons.put(0x1F6B5,1);
        codePointIcons.put(0x1F6B4,1);
        codePointIcons.put(0x1F3C1,1);
        codePointIcons.put(0x1F3C7,1);
        codePointIcons.put(0x1F3C6,1);
        codePointIcons.put(0x1F3BF,1);
        codePointIcons.put(0x1F3C2,1);
        codePointIcons.put(0x1F3CA,R.drawable.emoji_1f3ca);
        codePointIcons.put(0x1F3C4,1);
        codePointIcons.put(0x1F3A3,1);
        codePointIcons.put(0x2615,1);
        codePointIcons.put(0x1F375,R.drawable.emoji_1f375);
        codePointIcons.put(0x1F376,1);
        codePointIcons.put(0x1F37C,1);
        codePointIcons.put(0x1F37A,R.drawable.emoji_1f37a);
        codePointIcons.put(0x1F37B,1);
        codePointIcons.put(0x1F378,1);
        codePointIcons.put(0x1F379,1);
        codePointIcons.put(0x1F377,1);
        codePointIcons.put(0x1F374,R.drawable.emoji_1f374);
        codePointIcons.put(0x1F355,1);
        codePointIcons.put(0x1F354,1);
        codePointIcons.put(0x1F35F,1);
        codePointIcons.put(0x1F357,1);
        codePointIcons.put(0x1F356,1);
        codePointIcons.put(0x1F35D,1);
        codePointIcons.put(0x1F35B,1);
        codePointIcons.put(0x1F364,1);
        codePointIcons.put(0x1F371,1);
        codePointIcons.put(0x1F363,1);
        codePointIcons.put(0x1F365,1);
        codePointIcons.put(0x1F359,1);
        codePointIcons.put(0x1F358,1);
        codePointIcons.put(0x1F35A,1);
        codePointIcons.put(0x1F35C,1);
        codePointIcons.put(0x1F372,1);
        codePointIcons.put(0x1F362,1);
        codePointIcons.put(0x1F361,1);
        codePointIcons.put(0x1F373,1);
        codePointIcons.put(0x1F35E,1);
        codePointIcons.put(0x1F369,1);
        codePointIcons.put(0x1F36E,1);
        codePointIcons.put(0x1F366,1);
        codePointIcons.put(0x1F368,1);
        codePointIcons.put(0x1F367,1);
        codePointIcons.put(0x1F382,R.drawable.emoji_1f382);
        codePointIcons.put(0x1F370,1);
        codePointIcons.put(0x1F36A,1);
        codePointIcons.put(0x1F36B,1);
        codePointIcons.put(0x1F36C,1);
        codePointIcons.put(0x1F36D,R.drawable.emoji_1f36d);
        codePointIcons.put(0x1F36F,1);
        codePointIcons.put(0x1F34E,R.drawable.emoji_1f34e);
        codePointIcons.put(0x1F34F,1);
        codePointIcons.put(0x1F34A,1);
        codePointIcons.put(0x1F34B,1);
        codePointIcons.put(0x1F352,1);
        codePointIcons.put(0x1F347,1);
        codePointIcons.put(0x1F349,1);
        codePointIcons.put(0x1F353,1);
        codePointIcons.put(0x1F351,1);
        codePointIcons.put(0x1F348,1);
        codePointIcons.put(0x1F34C,R.drawable.emoji_1f34c);
        codePointIcons.put(0x1F350,1);
        codePointIcons.put(0x1F34D,1);
        codePointIcons.put(0x1F360,1);
        codePointIcons.put(0x1F346,1);
        codePointIcons.put(0x1F345,1);
        codePointIcons.put(0x1F33D,1);
        codePointIcons.put(0x1F3E0,1);
        codePointIcons.put(0x1F3E1,R.drawable.emoji_1f3e1);
        codePointIcons.put(0x1F3EB,1);
        codePointIcons.put(0x1F3E2,1);
        codePointIcons.put(0x1F3E3,1);
        codePointIcons.put(0x1F3E5,1);
        codePointIcons.put(0x1F3E6,1);
        codePointIcons.put(0x1F3EA,1);
        codePointIcons.put(0x1F3E9,1);
        codePointIcons.put(0x1F3E8,1);
        codePointIcons.put(0x1F492,1);
        codePointIcons.put(0x26EA,1);
        codePointIcons.put(0x1F3EC,1);
        codePointIcons.put(0x1F3E4,1);
        codePointIcons.put(0x1F307,1);
        codePointIcons.put(0x1F306,1);
        codePointIcons.put(0x1F3EF,1);
        codePointIcons.put(0x1F3F0,1);
        codePointIcons.put(0x26FA,1);
        codePointIcons.put(0x1F3ED,1);
        codePointIcons.put(0x1F5FC,1);
        codePointIcons.put(0x1F5FE,1);
        codePointIcons.put(0x1F5FB,1);
        codePointIcons.put(0x1F304,1);
        codePointIcons.put(0x1F305,1);
        codePointIcons.put(0x1F303,1);
        codePointIcons.put(0x1F5FD,1);
        codePointIcons.put(0x1F309,1);
        codePointIcons.put(0x1F3A0,1);
        codePointIcons.put(0x1F3A1,1);
        codePointIcons.put(0x26F2,1);
        codePointIcons.put(0x1F3A2,1);
        codePointIcons.put(0x1F6A2,1);
        codePointIcons.put(0x26F5,1);
        codePointIcons.put(0x1F6A4,1);
        codePointIcons.put(0x1F6A3,1);
        codePointIcons.put(0x2693,1);
        codePointIcons.put(0x1F680,1);
        codePointIcons.put(0x2708,1);
        codePointIcons.put(0x1F4BA,1);
        codePointIcons.put(0x1F681,1);
        codePointIcons.put(0x1F682,1);
        codePointIcons.put(0x1F68A,1);
        codePointIcons.put(0x1F689,1);
        codePointIcons.put(0x1F69E,1);
        codePointIcons.put(0x1F686,1);
        codePointIcons.put(0x1F684,1);
        codePointIcons.put(0x1F685,1);
        codePointIcons.put(0x1F688,1);
        codePointIcons.put(0x1F687,1);
        codePointIcons.put(0x1F69D,1);
        codePointIcons.put(0x1F68B,1);
        codePointIcons.put(0x1F683,1);
        codePointIcons.put(0x1F68E,1);
        codePointIcons.put(0x1F68C,1);
        codePointIcons.put(0x1F68D,1);
        codePointIcons.put(0x1F699,1);
        codePointIcons.put(0x1F698,1);
        codePointIcons.put(0x1F697,1);
        codePointIcons.put(0x1F695,1);
        codePointIcons.put(0x1F696,1);
        codePointIcons.put(0x1F69B,1);
        codePointIcons.put(0x1F69A,1);
        codePointIcons.put(0x1F6A8,1);
        codePointIcons.put(0x1F693,1);
        codePointIcons.put(0x1F694,1);
        codePointIcons.put(0x1F692,1);
        codePointIcons.put(0x1F691,1);
        codePointIcons.put(0x1F690,1);
        codePointIcons.put(0x1F6B2,1);
        codePointIcons.put(0x1F6A1,1);
        codePointIcons.put(0x1F69F,1);
        codePointIcons.put(0x1F6A0,1);
        codePointIcons.put(0x1F69C,1);
        codePointIcons.put(0x1F488,1);
        codePointIcons.put(0x1F68F,1);
        codePointIcons.put(0x1F3AB,1);
        codePointIcons.put(0x1F6A6,1);
        codePointIcons.put(0x1F6A5,1);
        codePointIcons.put(0x26A0,1);
        codePointIcons.put(0x1F6A7,1);
        codePointIcons.put(0x1F530,1);
        codePointIcons.put(0x26FD,1);
        codePointIcons.put(0x1F3EE,1);
        codePointIcons.put(0x1F3B0,1);
        codePointIcons.put(0x2668,1);
        codePointIcons.put(0x1F5FF,1);
        codePointIcons.put(0x1F3AA,1);
        codePointIcons.put(0x1F3AD,1);
        codePointIcons.put(0x1F4CD,1);
        codePointIcons.put(0x1F6A9,1);
        codePointIcons.put(0x1F51F,1);
        codePointIcons.put(0x1F522,1);
        codePointIcons.put(0x1F523,1);
        codePointIcons.put(0x2B06,1);
        codePointIcons.put(0x2B07,1);
        codePointIcons.put(0x2B05,1);
        codePointIcons.put(0x27A1,1);
        codePointIcons.put(0x1F520,1);
        codePointIcons.put(0x1F521,1);
        codePointIcons.put(0x1F524,1);
        codePointIcons.put(0x2197,1);
        codePointIcons.put(0x2196,1);
        codePointIcons.put(0x2198,1);
        codePointIcons.put(0x2199,1);
        codePointIcons.put(0x2194,1);
        codePointIcons.put(0x2195,1);
        codePointIcons.put(0x1F504,1);
        codePointIcons.put(0x25C0,1);
        codePointIcons.put(0x25B6,1);
        codePointIcons.put(0x1F53C,1);
        codePointIcons.put(0x1F53D,1);
        codePointIcons.put(0x21A9,1);
        codePointIcons.put(0x21AA,1);
        codePointIcons.put(0x2139,1);
        codePointIcons.put(0x23EA,1);
        codePointIcons.put(0x23E9,1);
        codePointIcons.put(0x23EB,1);
        codePointIcons.put(0x23EC,1);
        codePointIcons.put(0x2935,1);
        codePointIcons.put(0x2934,1);
        codePointIcons.put(0x1F197,1);
        codePointIcons.put(0x1F500,1);
        codePointIcons.put(0x1F501,1);
        codePointIcons.put(0x1F502,1);
        codePointIcons.put(0x1F195,1);
        codePointIcons.put(0x1F199,1);
        codePointIcons.put(0x1F192,1);
        codePointIcons.put(0x1F193,1);
        codePointIcons.put(0x1F196,1);
        codePointIcons.put(0x1F4F6,1);
        codePointIcons.put(0x1F3A6,1);
        codePointIcons.put(0x1F201,1);
        codePointIcons.put(0x1F22F,1);
        codePointIcons.put(0x1F233,1);
        codePointIcons.put(0x1F235,1);
        codePointIcons.put(0x1F234,1);
        codePointIcons.put(0x1F232,1);
        codePointIcons.put(0x1F250,1);
        codePointIcons.put(0x1F239,1);
        codePointIcons.put(0x1F23A,1);
        codePointIcons.put(0x1F236,1);
        codePointIcons.put(0x1F21A,1);
        codePointIcons.put(0x1F6BB,1);
        codePointIcons.put(0x1F6B9,1);
        codePointIcons.put(0x1F6BA,1);
        codePointIcons.put(0x1F6BC,1);
        codePointIcons.put(0x1F6BE,1);
        codePointIcons.put(0x1F6B0,1);
        codePointIcons.put(0x1F6AE,1);
        codePointIcons.put(0x1F17F,1);
        codePointIcons.put(0x267F,1);
        codePointIcons.put(0x1F6AD,1);
        codePointIcons.put(0x1F237,1);
        codePointIcons.put(0x1F238,1);
        codePointIcons.put(0x1F202,1);
        codePointIcons.put(0x24C2,1);
        codePointIcons.put(0x1F6C2,1);
        codePointIcons.put(0x1F6C4,1);
        codePointIcons.put(0x1F6C5,1);
        codePointIcons.put(0x1F6C3,1);
        codePointIcons.put(0x1F251,1);
        codePointIcons.put(0x3299,1);
        codePointIcons.put(0x3297,1);
        codePointIcons.put(0x1F191,1);
        codePointIcons.put(0x1F198,1);
        codePointIcons.put(0x1F194,1);
        codePointIcons.put(0x1F6AB,R.drawable.emoji_1f6ab);
        codePointIcons.put(0x1F51E,R.drawable.emoji_1f51e);
        codePointIcons.put(0x1F4F5,1);
        codePointIcons.put(0x1F6AF,1);
        codePointIcons.put(0x1F6B1,1);
        codePointIcons.put(0x1F6B3,1);
        codePointIcons.put(0x1F6B7,1);
        codePointIcons.put(0x1F6B8,1);
        codePointIcons.put(0x26D4,1);
        codePointIcons.put(0x2733,1);
        codePointIcons.put(0x2747,1);
        codePointIcons.put(0x274E,1);
        codePointIcons.put(0x2705,1);
        codePointIcons.put(0x2734,1);
        codePointIcons.put(0x1F49F,1);
        codePointIcons.put(0x1F19A,1);
        codePointIcons.put(0x1F4F3,1);
        codePointIcons.put(0x1F4F4,1);
        codePointIcons.put(0x1F170,1);
        codePointIcons.put(0x1F171,1);
        codePointIcons.put(0x1F18E,1);
        codePointIcons.put(0x1F17E,1);
        codePointIcons.put(0x1F4A0,1);
        codePointIcons.put(0x27BF,1);
        codePointIcons.put(0x267B,1);
        codePointIcons.put(0x2648,1);
        codePointIcons.put(0x2649,1);
        codePointIcons.put(0x264A,1);
        codePointIcons.put(0x264B,1);
        codePointIcons.put(0x264C,1);
        codePointIcons.put(0x264D,1);
        codePointIcons.put(0x264E,1);
        codePointIcons.put(0x264F,1);
        codePointIcons.put(0x2650,1);
        codePointIcons.put(0x2651,1);
        codePointIcons.put(0x2652,1);
        codePointIcons.put(0x2653,1);
        codePointIcons.put(0x26CE,1);
        codePointIcons.put(0x1F52F,1);
        codePointIcons.put(0x1F3E7,1);
        codePointIcons.put(0x1F4B9,1);
        codePointIcons.put(0x1F4B2,1);
        codePointIcons.put(0x1F4B1,1);
        codePointIcons.put(0x00A9,1);
        codePointIcons.put(0x00AE,1);
        codePointIcons.put(0x2122,1);
        codePointIcons.put(0x274C,R.drawable.emoji_274c);
        codePointIcons.put(0x203C,1);
        codePointIcons.put(0x2049,1);
        codePointIcons.put(0x2757,R.drawable.emoji_2757);
        codePointIcons.put(0x2753,R.drawable.emoji_2753);
        codePointIcons.put(0x2755,1);
        codePointIcons.put(0x2754,1);
        codePointIcons.put(0x2B55,R.drawable.emoji_2b55);
        codePointIcons.put(0x1F51D,1);
        codePointIcons.put(0x1F51A,1);
        codePointIcons.put(0x1F519,1);
        codePointIcons.put(0x1F51B,1);
        codePointIcons.put(0x1F51C,1);
        codePointIcons.put(0x1F503,1);
        codePointIcons.put(0x1F55B,1);
        codePointIcons.put(0x1F567,1);
        codePointIcons.put(0x1F550,1);
        codePointIcons.put(0x1F55C,1);
        codePointIcons.put(0x1F551,1);
        codePointIcons.put(0x1F55D,1);
        codePointIcons.put(0x1F552,1);
        codePointIcons.put(0x1F55E,1);
        codePointIcons.put(0x1F553,1);
        codePointIcons.put(0x1F55F,1);
        codePointIcons.put(0x1F554,1);
        codePointIcons.put(0x1F560,1);
        codePointIcons.put(0x1F555,1);
        codePointIcons.put(0x1F556,1);
        codePointIcons.put(0x1F557,1);
        codePointIcons.put(0x1F558,1);
        codePointIcons.put(0x1F559,1);
        codePointIcons.put(0x1F55A,1);
        codePointIcons.put(0x1F561,1);
        codePointIcons.put(0x1F562,1);
        codePointIcons.put(0x1F563,1);
        codePointIcons.put(0x1F564,1);
        codePointIcons.put(0x1F565,1);
        codePointIcons.put(0x1F566,1);
        codePointIcons.put(0x2716,1);
        codePointIcons.put(0x2795,1);
        codePointIcons.put(0x2796,1);
        codePointIcons.put(0x2797,1);
        codePointIcons.put(0x2660,1);
        codePointIcons.put(0x2665,1);
        codePointIcons.put(0x2663,1);
        codePointIcons.put(0x2666,1);
        codePointIcons.put(0x1F4AE,1);
        codePointIcons.put(0x1F4AF,1);
        codePointIcons.put(0x2714,1);
        codePointIcons.put(0x2611,1);
        codePointIcons.put(0x1F518,1);
        codePointIcons.put(0x1F517,1);
        codePointIcons.put(0x27B0,1);
        codePointIcons.put(0x3030,1);
        codePointIcons.put(0x303D,1);
        codePointIcons.put(0x1F531,1);
        codePointIcons.put(0x25FC,1);
        codePointIcons.put(0x25FB,1);
        codePointIcons.put(0x25FE,1);
        codePointIcons.put(0x25FD,1);
        codePointIcons.put(0x25AA,1);
        codePointIcons.put(0x25AB,1);
        codePointIcons.put(0x1F53A,1);
        codePointIcons.put(0x1F532,1);
        codePointIcons.put(0x1F533,1);
        codePointIcons.put(0x26AB,1);
        codePointIcons.put(0x26AA,1);
        codePointIcons.put(0x1F534,1);
        codePointIcons.put(0x1F535,1);
        codePointIcons.put(0x1F53B,1);
        codePointIcons.put(0x2B1C,1);
        codePointIcons.put(0x2B1B,1);
        codePointIcons.put(0x1F536,1);
        codePointIcons.put(0x1F537,1);
        codePointIcons.put(0x1F538,1);
        // The code-point table ends here. Any code point above 0xFF that is not listed gets icon 0
        // from getCodePointIcon and moves on to the keycap and flag pair checks in
        // createCharacter.
        codePointIcons.put(0x1F539,1);
        /************* CodePoint Icon end **************/

        /************* PrivateUse Icon start **************/
        privateUseIcons.put(0xE001,1);
        // Keys here are raw chars, not code points built from surrogate pairs. createCharacter
        // reads this table with the char itself, and on a hit it sets skip to 1 without calling
        // codePointAt.
        privateUseIcons.put(0xE002,1);
        privateUseIcons.put(0xE003,1);
        privateUseIcons.put(0xE004,1);
        privateUseIcons.put(0xE005,1);
        privateUseIcons.put(0xE006,1);
        privateUseIcons.put(0xE007,1);
        privateUseIcons.put(0xE008,1);
        privateUseIcons.put(0xE009,1);
        privateUseIcons.put(0xE00A,1);
        privateUseIcons.put(0xE00B,1);
        privateUseIcons.put(0xE00C,1);
        privateUseIcons.put(0xE00D,1);
        privateUseIcons.put(0xE00E,1);
        privateUseIcons.put(0xE00F,1);
        privateUseIcons.put(0xE010,1);
        privateUseIcons.put(0xE011,1);
        privateUseIcons.put(0xE012,1);
        privateUseIcons.put(0xE013,1);
        privateUseIcons.put(0xE014,1);
        privateUseIcons.put(0xE015,1);
        privateUseIcons.put(0xE016,1);
        privateUseIcons.put(0xE017,1);
        privateUseIcons.put(0xE018,1);
        privateUseIcons.put(0xE019,1);
        privateUseIcons.put(0xE01A,1);
        privateUseIcons.put(0xE01B,1);
        privateUseIcons.put(0xE01C,1);
        privateUseIcons.put(0xE01D,1);
        privateUseIcons.put(0xE01E,1);
        privateUseIcons.put(0xE01F,1);
        privateUseIcons.put(0xE020,1);
        privateUseIcons.put(0xE021,1);
        privateUseIcons.put(0xE022,1);
        privateUseIcons.put(0xE023,1);
        privateUseIcons.put(0xE024,1);
        privateUseIcons.put(0xE025,1);
        privateUseIcons.put(0xE026,1);
        privateUseIcons.put(0xE027,1);
        privateUseIcons.put(0xE028,1);
        privateUseIcons.put(0xE029,1);
        privateUseIcons.put(0xE02A,1);
        privateUseIcons.put(0xE02B,1);
        privateUseIcons.put(0xE02C,1);
        privateUseIcons.put(0xE02D,1);
        privateUseIcons.put(0xE02E,1);
        privateUseIcons.put(0xE02F,1);
        privateUseIcons.put(0xE030,1);
        privateUseIcons.put(0xE031,1);
        privateUseIcons.put(0xE032,1);
        privateUseIcons.put(0xE033,1);
        privateUseIcons.put(0xE034,1);
        privateUseIcons.put(0xE035,1);
        privateUseIcons.put(0xE036,1);
        privateUseIcons.put(0xE037,1);
        privateUseIcons.put(0xE038,1);
        privateUseIcons.put(0xE039,1);
        privateUseIcons.put(0xE03A,1);
        privateUseIcons.put(0xE03B,1);
        privateUseIcons.put(0xE03C,1);
        privateUseIcons.put(0xE03D,1);
        privateUseIcons.put(0xE03E,1);
        privateUseIcons.put(0xE03F,1);
        privateUseIcons.put(0xE040,1);
        privateUseIcons.put(0xE041,1);
        privateUseIcons.put(0xE042,1);
        privateUseIcons.put(0xE043,1);
        privateUseIcons.put(0xE044,1);
        privateUseIcons.put(0xE045,1);
        privateUseIcons.put(0xE046,1);
        privateUseIcons.put(0xE047,1);
        privateUseIcons.put(0xE048,1);
        privateUseIcons.put(0xE049,1);
        privateUseIcons.put(0xE04A,1);
        privateUseIcons.put(0xE04B,1);
        privateUseIcons.put(0xE04C,1);
        privateUseIcons.put(0xE04D,1);
        privateUseIcons.put(0xE04E,1);
        privateUseIcons.put(0xE04F,1);
        privateUseIcons.put(0xE050,1);
        privateUseIcons.put(0xE051,1);
        privateUseIcons.put(0xE052,1);
        privateUseIcons.put(0xE053,1);
        privateUseIcons.put(0xE054,1);
        privateUseIcons.put(0xE055,1);
        privateUseIcons.put(0xE056,1);
        privateUseIcons.put(0xE057,1);
        privateUseIcons.put(0xE058,1);
        privateUseIcons.put(0xE059,1);
        privateUseIcons.put(0xE05A,1);
        privateUseIcons.put(0xE101,1);
        privateUseIcons.put(0xE102,1);
        privateUseIcons.put(0xE103,1);
        privateUseIcons.put(0xE104,1);
        privateUseIcons.put(0xE105,1);
        privateUseIcons.put(0xE106,1);
        privateUseIcons.put(0xE107,1);
        privateUseIcons.put(0xE108,1);
        privateUseIcons.put(0xE109,1);
        privateUseIcons.put(0xE10A,1);
        privateUseIcons.put(0xE10B,1);
        privateUseIcons.put(0xE10C,1);
        privateUseIcons.put(0xE10D,1);
        privateUseIcons.put(0xE10E,1);
        privateUseIcons.put(0xE10F,1);
        privateUseIcons.put(0xE110,1);
        privateUseIcons.put(0xE111,1);
        privateUseIcons.put(0xE112,1);
        privateUseIcons.put(0xE113,1);
        privateUseIcons.put(0xE114,1);
        privateUseIcons.put(0xE115,1);
        privateUseIcons.put(0xE116,1);
        privateUseIcons.put(0xE117,1);
        privateUseIcons.put(0xE118,1);
        privateUseIcons.put(0xE119,1);
        privateUseIcons.put(0xE11A,1);
        privateUseIcons.put(0xE11B,1);
        privateUseIcons.put(0xE11C,1);
        privateUseIcons.put(0xE11D,1);
        privateUseIcons.put(0xE11E,1);
        privateUseIcons.put(0xE11F,1);
        privateUseIcons.put(0xE120,1);
        privateUseIcons.put(0xE121,1);
        privateUseIcons.put(0xE122,1);
        privateUseIcons.put(0xE123,1);
        privateUseIcons.put(0xE124,1);
        privateUseIcons.put(0xE125,1);
        privateUseIcons.put(0xE126,1);
        privateUseIcons.put(0xE127,1);
        privateUseIcons.put(0xE128,1);
        privateUseIcons.put(0xE129,1);
        privateUseIcons.put(0xE12A,1);
        privateUseIcons.put(0xE12B,1);
        privateUseIcons.put(0xE12C,1);
        privateUseIcons.put(0xE12D,1);
        privateUseIcons.put(0xE12E,1);
        privateUseIcons.put(0xE12F,1);
        privateUseIcons.put(0xE130,1);
        privateUseIcons.put(0xE131,1);
        privateUseIcons.put(0xE132,1);
        privateUseIcons.put(0xE133,1);
        privateUseIcons.put(0xE134,1);
        privateUseIcons.put(0xE135,1);
        privateUseIcons.put(0xE136,1);
        privateUseIcons.put(0xE137,1);
        privateUseIcons.put(0xE138,1);
        privateUseIcons.put(0xE139,1);
        privateUseIcons.put(0xE13A,1);
        privateUseIcons.put(0xE13B,1);
        privateUseIcons.put(0xE13C,1);
        privateUseIcons.put(0xE13D,1);
        privateUseIcons.put(0xE13E,1);
        privateUseIcons.put(0xE13F,1);
        privateUseIcons.put(0xE140,1);
        privateUseIcons.put(0xE141,1);
        privateUseIcons.put(0xE142,1);
        privateUseIcons.put(0xE143,1);
        privateUseIcons.put(0xE144,1);
        privateUseIcons.put(0xE145,1);
        privateUseIcons.put(0xE146,1);
        privateUseIcons.put(0xE147,1);
        privateUseIcons.put(0xE148,1);
        privateUseIcons.put(0xE149,1);
        privateUseIcons.put(0xE14A,1);
        privateUseIcons.put(0xE14B,1);
        privateUseIcons.put(0xE14C,1);
        privateUseIcons.put(0xE14D,1);
        privateUseIcons.put(0xE14E,1);
        privateUseIcons.put(0xE14F,1);
        privateUseIcons.put(0xE150,1);
        privateUseIcons.put(0xE151,1);
        privateUseIcons.put(0xE152,1);
        privateUseIcons.put(0xE153,1);
        privateUseIcons.put(0xE154,1);
        privateUseIcons.put(0xE155,1);
        privateUseIcons.put(0xE156,1);
        privateUseIcons.put(0xE157,1);
        privateUseIcons.put(0xE158,1);
        privateUseIcons.put(0xE159,1);
        privateUseIcons.put(0xE15A,1);
        privateUseIcons.put(0xE201,1);
        privateUseIcons.put(0xE202,1);
        privateUseIcons.put(0xE203,1);
        privateUseIcons.put(0xE204,1);
        privateUseIcons.put(0xE205,1);
        privateUseIcons.put(0xE206,1);
        privateUseIcons.put(0xE207,1);
        privateUseIcons.put(0xE208,1);
        privateUseIcons.put(0xE209,1);
        privateUseIcons.put(0xE20A,1);
        privateUseIcons.put(0xE20B,1);
        privateUseIcons.put(0xE20C,1);
        privateUseIcons.put(0xE20D,1);
        privateUseIcons.put(0xE20E,1);
        privateUseIcons.put(0xE20F,1);
        privateUseIcons.put(0xE210,1);
        privateUseIcons.put(0xE211,1);
        privateUseIcons.put(0xE212,1);
        privateUseIcons.put(0xE213,1);
        privateUseIcons.put(0xE214,1);
        privateUseIcons.put(0xE215,1);
        privateUseIcons.put(0xE216,1);
        privateUseIcons.put(0xE217,1);
        privateUseIcons.put(0xE218,1);
        privateUseIcons.put(0xE219,1);
        privateUseIcons.put(0xE21A,1);
        privateUseIcons.put(0xE21B,1);
        privateUseIcons.put(0xE21C,1);
        privateUseIcons.put(0xE21D,1);
        privateUseIcons.put(0xE21E,1);
        privateUseIcons.put(0xE21F,1);
        privateUseIcons.put(0xE220,1);
        privateUseIcons.put(0xE221,1);
        privateUseIcons.put(0xE222,1);
        privateUseIcons.put(0xE223,1);
        privateUseIcons.put(0xE224,1);
        privateUseIcons.put(0xE225,1);
        privateUseIcons.put(0xE226,1);
        privateUseIcons.put(0xE227,1);
        privateUseIcons.put(0xE228,1);
        privateUseIcons.put(0xE229,1);
        privateUseIcons.put(0xE22A,1);
        privateUseIcons.put(0xE22B,1);
        privateUseIcons.put(0xE22C,1);
        privateUseIcons.put(0xE22D,1);
        // The entries 0xE22E through 0xE231 reuse the drawables stored under code points 0x1F446
        // through 0x1F449 in the other table. Both forms therefore give the same icon id.
        privateUseIcons.put(0xE22E,R.drawable.emoji_1f446);
        privateUseIcons.put(0xE22F,R.drawable.emoji_1f447);
        privateUseIcons.put(0xE230,R.drawable.emoji_1f448);
        privateUseIcons.put(0xE231,R.drawable.emoji_1f449);
        privateUseIcons.put(0xE232,1);
        privateUseIcons.put(0xE233,1);
        privateUseIcons.put(0xE234,1);
        privateUseIcons.put(0xE235,1);
        privateUseIcons.put(0xE236,1);
        privateUseIcons.put(0xE237,1);
        privateUseIcons.put(0xE238,1);
        privateUseIcons.put(0xE239,1);
        privateUseIcons.put(0xE23A,1);
        privateUseIcons.put(0xE23B,1);
        privateUseIcons.put(0xE23C,1);
        privateUseIcons.put(0xE23D,1);
        privateUseIcons.put(0xE23E,1);
        privateUseIcons.put(0xE23F,1);
        privateUseIcons.put(0xE240,1);
        privateUseIcons.put(0xE241,1);
        privateUseIcons.put(0xE242,1);
        privateUseIcons.put(0xE243,1);
        privateUseIcons.put(0xE244,1);
        privateUseIcons.put(0xE245,1);
        privateUseIcons.put(0xE246,1);
        privateUseIcons.put(0xE247,1);
        privateUseIcons.put(0xE248,1);
        privateUseIcons.put(0xE249,1);
        privateUseIcons.put(0xE24A,1);
        privateUseIcons.put(0xE24B,1);
        privateUseIcons.put(0xE24C,1);
        privateUseIcons.put(0xE24D,1);
        privateUseIcons.put(0xE24E,1);
        privateUseIcons.put(0xE24F,1);
        privateUseIcons.put(0xE250,1);
        privateUseIcons.put(0xE251,1);
        privateUseIcons.put(0xE252,1);
        privateUseIcons.put(0xE253,1);
        privateUseIcons.put(0xE301,1);
        privateUseIcons.put(0xE302,1);
        privateUseIcons.put(0xE303,1);
        privateUseIcons.put(0xE304,1);
        privateUseIcons.put(0xE305,1);
        privateUseIcons.put(0xE306,1);
        privateUseIcons.put(0xE307,1);
        privateUseIcons.put(0xE308,1);
        privateUseIcons.put(0xE309,1);
        privateUseIcons.put(0xE30A,1);
        privateUseIcons.put(0xE30B,1);
        privateUseIcons.put(0xE30C,1);
        privateUseIcons.put(0xE30D,1);
        privateUseIcons.put(0xE30E,1);
        // 0xE30F shares the drawable of code point 0x1F48A, so the private-use form and the
        // code-point form render with the same resource.
        privateUseIcons.put(0xE30F,R.drawable.emoji_1f48a);
        privateUseIcons.put(0xE310,1);
        privateUseIcons.put(0xE311,1);
        privateUseIcons.put(0xE312,1);
        privateUseIcons.put(0xE313,1);
        privateUseIcons.put(0xE314,1);
        privateUseIcons.put(0xE315,1);
        privateUseIcons.put(0xE316,1);
        privateUseIcons.put(0xE317,1);
        privateUseIcons.put(0xE318,1);
        privateUseIcons.put(0xE319,1);
        privateUseIcons.put(0xE31A,1);
        privateUseIcons.put(0xE31B,1);
        privateUseIcons.put(0xE31C,1);
        privateUseIcons.put(0xE31D,1);
        privateUseIcons.put(0xE31E,1);
        privateUseIcons.put(0xE31F,1);
        privateUseIcons.put(0xE320,1);
        privateUseIcons.put(0xE321,1);
        privateUseIcons.put(0xE322,1);
        privateUseIcons.put(0xE323,1);
        privateUseIcons.put(0xE324,1);
        privateUseIcons.put(0xE325,1);
        privateUseIcons.put(0xE326,1);
        privateUseIcons.put(0xE327,1);
        privateUseIcons.put(0xE328,1);
        privateUseIcons.put(0xE329,1);
        privateUseIcons.put(0xE32A,1);
        privateUseIcons.put(0xE32B,1);
        privateUseIcons.put(0xE32C,1);
        privateUseIcons.put(0xE32D,1);
        privateUseIcons.put(0xE32E,1);
        privateUseIcons.put(0xE32F,1);
        privateUseIcons.put(0xE330,1);
        privateUseIcons.put(0xE331,1);
        privateUseIcons.put(0xE332,1);
        privateUseIcons.put(0xE333,1);
        privateUseIcons.put(0xE334,1);
        privateUseIcons.put(0xE335,1);
        privateUseIcons.put(0xE336,1);
        privateUseIcons.put(0xE337,1);
        privateUseIcons.put(0xE338,1);
        privateUseIcons.put(0xE339,1);
        privateUseIcons.put(0xE33A,1);
        privateUseIcons.put(0xE33B,1);
        privateUseIcons.put(0xE33C,1);
        privateUseIcons.put(0xE33D,1);
        privateUseIcons.put(0xE33E,1);
        privateUseIcons.put(0xE33F,1);
        privateUseIcons.put(0xE340,1);
        privateUseIcons.put(0xE341,1);
        privateUseIcons.put(0xE342,1);
        privateUseIcons.put(0xE343,1);
        privateUseIcons.put(0xE344,1);
        privateUseIcons.put(0xE345,1);
        privateUseIcons.put(0xE346,1);
        privateUseIcons.put(0xE347,1);
        privateUseIcons.put(0xE348,1);
        privateUseIcons.put(0xE349,1);
        privateUseIcons.put(0xE34A,1);
        // 0xE34B maps to the same drawable as code point 0x1F382 in the code-point table.
        privateUseIcons.put(0xE34B,R.drawable.emoji_1f382);
        privateUseIcons.put(0xE34C,1);
        privateUseIcons.put(0xE34D,1);
        privateUseIcons.put(0xE401,1);
        privateUseIcons.put(0xE402,1);
        privateUseIcons.put(0xE403,1);
        privateUseIcons.put(0xE404,1);
        // From here to 0xE418, several private-use keys carry drawables also stored under code
        // points. For example, 0xE415 and 0x1F605 both yield emoji_1f605, and 0xE411 and 0x1F62D
        // both yield emoji_1f62d.
        privateUseIcons.put(0xE405,R.drawable.emoji_1f609);
        privateUseIcons.put(0xE406,1);
        privateUseIcons.put(0xE407,R.drawable.emoji_1f616);
        privateUseIcons.put(0xE408,1);
        privateUseIcons.put(0xE409,1);
        privateUseIcons.put(0xE40A,1);
        privateUseIcons.put(0xE40B,R.drawable.emoji_1f628);
        privateUseIcons.put(0xE40C,R.drawable.emoji_1f637);
        privateUseIcons.put(0xE40D,R.drawable.emoji_1f633);
        privateUseIcons.put(0xE40E,R.drawable.emoji_1f612);
        privateUseIcons.put(0xE40F,1);
        privateUseIcons.put(0xE410,1);
        privateUseIcons.put(0xE411,R.drawable.emoji_1f62d);
        privateUseIcons.put(0xE412,1);
        privateUseIcons.put(0xE413,1);
        privateUseIcons.put(0xE414,1);
        privateUseIcons.put(0xE415,R.drawable.emoji_1f605);
        privateUseIcons.put(0xE416,R.drawable.emoji_1f621);
        privateUseIcons.put(0xE417,1);
        privateUseIcons.put(0xE418,R.drawable.emoji_1f618);
        privateUseIcons.put(0xE419,1);
        privateUseIcons.put(0xE41A,1);
        privateUseIcons.put(0xE41B,1);
        privateUseIcons.put(0xE41C,1);
        privateUseIcons.put(0xE41D,1);
        privateUseIcons.put(0xE41E,1);
        privateUseIcons.put(0xE41F,1);
        privateUseIcons.put(0xE420,1);
        privateUseIcons.put(0xE421,1);
        privateUseIcons.put(0xE422,1);
        privateUseIcons.put(0xE423,1);
        privateUseIcons.put(0xE424,1);
        privateUseIcons.put(0xE425,1);
        privateUseIcons.put(0xE426,1);
        privateUseIcons.put(0xE427,1);
        privateUseIcons.put(0xE428,1);
        privateUseIcons.put(0xE429,1);
        privateUseIcons.put(0xE42A,1);
        privateUseIcons.put(0xE42B,1);
        privateUseIcons.put(0xE42C,1);
        // 0xE42D shares the drawable of code point 0x1F3CA.
        privateUseIcons.put(0xE42D,R.drawable.emoji_1f3ca);
        privateUseIcons.put(0xE42E,1);
        privateUseIcons.put(0xE42F,1);
        privateUseIcons.put(0xE430,1);
        privateUseIcons.put(0xE431,1);
        privateUseIcons.put(0xE432,1);
        privateUseIcons.put(0xE433,1);
        privateUseIcons.put(0xE434,1);
        privateUseIcons.put(0xE435,1);
        privateUseIcons.put(0xE436,1);
        privateUseIcons.put(0xE437,1);
        privateUseIcons.put(0xE438,1);
        privateUseIcons.put(0xE439,1);
        privateUseIcons.put(0xE43A,1);
        privateUseIcons.put(0xE43B,1);
        privateUseIcons.put(0xE43C,1);
        privateUseIcons.put(0xE43D,1);
        privateUseIcons.put(0xE43E,1);
        privateUseIcons.put(0xE43F,1);
        privateUseIcons.put(0xE440,1);
        privateUseIcons.put(0xE441,1);
        privateUseIcons.put(0xE442,1);
        privateUseIcons.put(0xE443,1);
        privateUseIcons.put(0xE444,1);
        privateUseIcons.put(0xE445,1);
        privateUseIcons.put(0xE446,1);
        // 0xE447 shares the drawable of code point 0x1F343, and 0xE44A below shares that of
        // 0x1F44A.
        privateUseIcons.put(0xE447,R.drawable.emoji_1f343);
        privateUseIcons.put(0xE448,1);
        privateUseIcons.put(0xE449,1);
        privateUseIcons.put(0xE44A,R.drawable.emoji_1f44a);
        privateUseIcons.put(0xE44B,1);
        privateUseIcons.put(0xE44B,1);
        privateUseIcons.put(0xE44C,1);
        privateUseIcons.put(0xE501,1);
        privateUseIcons.put(0xE502,1);
        privateUseIcons.put(0xE503,1);
        privateUseIcons.put(0xE504,1);
        privateUseIcons.put(0xE505,1);
        privateUseIcons.put(0xE506,1);
        privateUseIcons.put(0xE507,1);
        privateUseIcons.put(0xE508,1);
        privateUseIcons.put(0xE509,1);
        // 0xE50A has no entry, so getPrivateUseIcon returns 0 for it and createCharacter falls
        // through to the code-point path. 0xE50A is not a key there either, so the char is not an
        // emoji.
        privateUseIcons.put(0xE50B,1);
        privateUseIcons.put(0xE50C,1);
        privateUseIcons.put(0xE50D,1);
        privateUseIcons.put(0xE50E,1);
        privateUseIcons.put(0xE50F,1);
        privateUseIcons.put(0xE510,1);
        privateUseIcons.put(0xE511,1);
        privateUseIcons.put(0xE512,1);
        privateUseIcons.put(0xE513,1);
        privateUseIcons.put(0xE514,1);
        privateUseIcons.put(0xE515,1);
        privateUseIcons.put(0xE516,1);
        privateUseIcons.put(0xE517,1);
        privateUseIcons.put(0xE518,1);
        privateUseIcons.put(0xE519,1);
        privateUseIcons.put(0xE51A,1);
        privateUseIcons.put(0xE51B,1);
        privateUseIcons.put(0xE51C,1);
        privateUseIcons.put(0xE51D,1);
        privateUseIcons.put(0xE51E,1);
        privateUseIcons.put(0xE51F,1);
        privateUseIcons.put(0xE520,1);
        privateUseIcons.put(0xE521,1);
        privateUseIcons.put(0xE522,1);
        privateUseIcons.put(0xE523,1);
        privateUseIcons.put(0xE524,1);
        privateUseIcons.put(0xE525,1);
        privateUseIcons.put(0xE526,1);
        privateUseIcons.put(0xE527,1);
        privateUseIcons.put(0xE528,1);
        privateUseIcons.put(0xE529,1);
        privateUseIcons.put(0xE52A,1);
        privateUseIcons.put(0xE52B,1);
        privateUseIcons.put(0xE52C,1);
        privateUseIcons.put(0xE52D,1);
        privateUseIcons.put(0xE52E,1);
        privateUseIcons.put(0xE52F,1);
        privateUseIcons.put(0xE530,1);
        privateUseIcons.put(0xE531,1);
        privateUseIcons.put(0xE532,1);
        privateUseIcons.put(0xE533,1);
        privateUseIcons.put(0xE534,1);
        privateUseIcons.put(0xE535,1);
        privateUseIcons.put(0xE536,1);
        // This is the highest private-use key. Any char from 0xE538 to 0xEFFF passes
        // isPrivateUseChar but misses here, and then takes the same fall-through path as any other
        // absent key.
        privateUseIcons.put(0xE537,1);
        /************* PrivateUse Icon end **************/
    }

    /**
     * Shifting right by 12 keeps only the top hex digit of the 16-bit char, so the test is true
     * exactly for 0xE000 to 0xEFFF. 0xE415 >> 12 is 0xE and passes; 0xF000 >> 12 is 0xF and a high
     * surrogate 0xD83D >> 12 is 0xD, so both fail. Because char is unsigned, no sign bits enter
     * the shift.
     */
    public static boolean isPrivateUseChar(char c) {
        return c >> 12 == 0xE;
    }

    /**
     * Returns true at the first position where createCharacter reports an emoji, and false for an
     * empty array. A null array throws at cs.length. Unlike splitCharacters, it ignores skip and
     * starts a new check at every char.
     */
    public static boolean containsEmoji(final char[] cs) {
        boolean containsEmoji = false;
        int len = cs.length;
        int index = 0;
        while (index < len) {
            char c = cs[index];
            // c must be cs[index], since createCharacter tests c against the private-use table but
            // reads the code point from cs at index. A low surrogate at a start position yields
            // its own value from codePointAt. That value is neither a table key nor a pair-rule
            // case, so it never counts as an emoji.
            WTCharater p = createCharacter(cs, c, index);
            // Advancing by one rather than by p.getSkip() means the chars inside an emoji span are
            // tested again as starts. This cannot change the answer, because the loop has already
            // stopped at the span's first char.
            index++;
            if (p.isEmoji()) {
                containsEmoji = true;
                break;
            }
        }
        return containsEmoji;
    }

    /**
     * Splits the array into WTCharater entries: one per emoji span and one per char that is not
     * absorbed into one. Worked example for "a😄b", whose chars are 'a', 0xD83D, 0xDE04, 'b': index
     * 0 gives a non-emoji with skip 1; index 1 gives an emoji with skip 2 and icon emoji_1f604;
     * index 2 is absorbed into that entry at offset 1; index 3 gives 'b'. The list has three
     * entries.
     */
    public static ArrayList<WTCharater> splitCharacters(final char[] cs) {
        ArrayList<WTCharater> chars = new ArrayList<WTCharater>();

        int len = cs.length;
        int index = 0;
        // p is the most recently appended entry, and null until the first char is processed. Only
        // it can absorb following chars, since the spans of successive entries never overlap.
        WTCharater p = null;
        while (index < len) {
            char c = cs[index];

            // A char is absorbed only while it lies inside the span of an emoji entry. A
            // supplementary code point with no table entry has skip 2 but is not an emoji, so its
            // low surrogate becomes a separate WTCharater. Absorbed chars never start an entry of
            // their own, which keeps, for example, the U+20E3 of a keycap from being checked on
            // its own.
            if (p != null && p.isEmoji() && index - p.getIndex() < p.getSkip()) {
                // The offset runs from 1 to skip - 1 and indexes into p's char storage. For a flag
                // made of two supplementary regional indicators, skip is 4, and the offsets
                // written here are 1, 2 and 3. The first char was already stored at offset 0 by
                // createCharacter.
                p.setChar(index - p.getIndex(), c);
                index++;
                continue;
            }

            // Reached for the first char, after any non-emoji entry, and as soon as index moves
            // past the end of an emoji span. The new entry then becomes the candidate for
            // absorbing the chars that follow.
            p = createCharacter(cs, c, index);
            chars.add(p);

            index++;
        }
        // An empty array gives an empty list; a null array throws at cs.length. Concatenating each
        // entry's chars in list order gives back the input, since every char is either stored at
        // offset 0 of a new entry or absorbed into the current one.
        return chars;
    }

    /**
     * Builds the WTCharater for the char at index. Its skip is the number of chars the match
     * spans, its icon is 0, 1 or a drawable id, and isEmoji is true when icon is positive. The
     * caller must pass c equal to cs[index] and an index inside the array; Character.codePointAt
     * throws IndexOutOfBoundsException otherwise. For a non-emoji, skip is the char count of the
     * code point, 1 or 2.
     */
    public static WTCharater createCharacter(final char[] cs,char c,int index) {
        WTCharater p = new WTCharater();
        int skip = 0;
        int icon = 0;
        boolean isEmoji = false;

        // The private-use table is tried first, on the raw char. A hit such as 0xE415 settles the
        // result at skip 1 and skips all code-point and pair checks below.
        if (isPrivateUseChar(c)) {
            icon = getPrivateUseIcon(c);
            // On a miss, skip is set to 0 here, but the block below always runs when icon is 0 and
            // overwrites skip. So a private-use char absent from its table behaves like any other
            // char.
            skip = icon != 0 ? 1 : 0;
            isEmoji = icon > 0;
        }

        // Reached for every char outside 0xE000 to 0xEFFF, and for private-use chars that missed
        // their table.
        if (icon == 0) {
            // codePointAt joins a high surrogate with the following low surrogate, so 0xD83D,
            // 0xDE04 reads as 0x1F604 and skip becomes 2. A high surrogate that is the last char,
            // or is not followed by a low one, is returned unchanged, and skip is then 1.
            final int codePoint = Character.codePointAt(cs, index);
            skip = Character.charCount(codePoint);

            // Code points up to 0xFF skip the table lookup. ASCII digits and '#' therefore reach
            // the keycap check with icon still 0, and those keycaps are the only way a code point
            // up to 0xFF can become an emoji here.
            if (codePoint > 0xFF) {
                icon = getCodePointIcon(codePoint);
            }
            // The bounds check keeps the second codePointAt inside the array. A lone '1' as the
            // last char has index + skip equal to the length, so it is never tested as a keycap
            // and stays a non-emoji with skip 1.
            if (icon == 0 && index + skip < cs.length) {
                // The companion is read at the first char after the whole current code point, so
                // after a surrogate pair it starts two chars on. It may itself be a pair, as the
                // second regional indicator of a flag is.
                final int addCodePoint = Character
                        .codePointAt(cs, index + skip);
                // addSkip is the number of extra chars the companion would add. It is zeroed in
                // both default branches and is added to skip only when the pair is recognised.
                int addSkip;
                // A keycap needs the combining code point immediately after the base. For "#"
                // followed by U+20E3, skip becomes 1 + 1 = 2, and splitCharacters absorbs the
                // U+20E3 into the '#' entry.
                if (addCodePoint == 0x20E3) {
                    // keycap: digit or '#' followed by U+20E3
                    addSkip = Character.charCount(addCodePoint);
                    switch (codePoint) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                        case '#':
                            // Keycaps get the value 1 rather than a drawable id. They count as
                            // emoji through icon > 0 but carry no resource.
                            icon = 1;
                            break;
                        default:
                            // Any other base, including '*' or a letter, is left unmatched. For
                            // 'a' followed by U+20E3, addSkip is cleared, skip stays 1, icon stays
                            // 0, and the U+20E3 becomes its own non-emoji entry in
                            // splitCharacters.
                            addSkip = 0;
                            break;
                    }
                    skip += addSkip;
                } else {
                    // flag: pair of regional indicator symbols
                    addSkip = Character.charCount(addCodePoint);
                    // This switch runs for every code point with icon 0 that is followed by
                    // anything other than U+20E3, plain text included. Only the listed first
                    // regional indicators can match, each paired with exactly one second
                    // indicator. For 0x1F1EF followed by 0x1F1F5, icon becomes 1 and skip grows
                    // from 2 to 4.
                    switch (codePoint) {
                        case 0x1F1E8: // 中国
                            icon = addCodePoint == 0x1F1F3 ? 1 : 0;
                            break;
                        case 0x1F1E9: // 德国
                            icon = addCodePoint == 0x1F1EA ? 1 : 0;
                            break;
                        case 0x1F1EA: // 西班牙
                            icon = addCodePoint == 0x1F1F8 ? 1 : 0;
                            break;
                        case 0x1F1EB: // 法国
                            icon = addCodePoint == 0x1F1F7 ? 1 : 0;
                            break;
                        case 0x1F1EC: // 英国
                            icon = addCodePoint == 0x1F1E7 ? 1 : 0;
                            break;
                        case 0x1F1EE: // 意大利
                            icon = addCodePoint == 0x1F1F9 ? 1 : 0;
                            break;
                        case 0x1F1EF: // 日本
                            icon = addCodePoint == 0x1F1F5 ? 1 : 0;
                            break;
                        case 0x1F1F0: // 韩国
                            // 0x1F1F7 is tested here only as a second indicator. The same value is
                            // also a first indicator below, in its own case, when it starts a
                            // pair.
                            icon = addCodePoint == 0x1F1F7 ? 1 : 0;
                            break;
                        case 0x1F1F7: // 俄罗斯
                            icon = addCodePoint == 0x1F1FA ? 1 : 0;
                            break;
                        case 0x1F1FA: // 美国
                            icon = addCodePoint == 0x1F1F8 ? 1 : 0;
                            break;
                        default:
                            // A code point that is not a listed first indicator clears addSkip.
                            // Since icon also stays 0, the += below adds nothing either way.
                            addSkip = 0;
                            break;
                    }
                    // addSkip counts only when a pair matched. 0x1F1EF followed by 0x1F1F8 leaves
                    // icon at 0 and skip at 2, so each indicator becomes a separate non-emoji in
                    // splitCharacters.
                    skip += icon != 0 ? addSkip : 0;
                }
            }
            // Any positive value, whether the marker 1 or a positive drawable id found in the
            // code-point table, makes the char an emoji. A code point in neither table and
            // matching no pair rule leaves icon at 0 and isEmoji false.
            isEmoji = icon > 0 ? true : false;
        }

        p.setIsEmoji(isEmoji);
        p.setIndex(index);
        p.setSkip(skip);
        // initChars is called after index and skip are set and before the first setChar.
        // splitCharacters later fills offsets 1 to skip - 1 of this same object through setChar.
        p.initChars();
        p.setChar(0, c);
        // The icon is stored as found: 0 for a non-emoji, 1 for a matched entry without a drawable
        // or a matched pair, or the drawable id from either table.
        p.setIcon(icon);
        return p;
    }

    private static int getCodePointIcon(final int codePoint) {
        // SparseIntArray.get runs a binary search over the sorted keys and returns 0 when the code
        // point is absent. Callers therefore treat 0 as "no entry".
        return codePointIcons.get(codePoint);
    }

    private static int getPrivateUseIcon(char c) {
        // The char is widened to an int key, so 0xE415 looks up the entry put as 0xE415. An absent
        // key returns 0, which sends createCharacter down the code-point path.
        return privateUseIcons.get(c);
    }

}
