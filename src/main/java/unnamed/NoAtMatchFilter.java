/*
 * Rejects a Linkify match when the character just before it is '@'; a match at the start of the
 * text is always accepted.
 */
package unnamed;

import android.text.util.Linkify;

public final class NoAtMatchFilter implements Linkify.MatchFilter {

    @Override
    public final boolean acceptMatch(final CharSequence s, final int start, final int end) {
        return (start == 0 || s.charAt(start - 1) != '@');
    }
}
