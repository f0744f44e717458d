/*
 * Routes each button and size event from the input bar to its BroadcastChatInputBoard. Most
 * handlers follow one order: notify the optional action listener, hide the keyboard, then switch
 * panels. Panel display is deferred by posting ShowEmoticonTask (200 ms) or ShowEffectsTask (100
 * ms) on the board. The bar's BarState decides what onSendClicked sends, and bar height changes
 * feed back into the display height.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputDisplay;

public class InputBarCallback implements BroadcastChatInputBar.OnInputBarListener {

    final BroadcastChatInputBoard board;

    public InputBarCallback(BroadcastChatInputBoard BroadcastChatInputBoard) {
        this.board = BroadcastChatInputBoard;
    }

    @Override
    public void onBackwardClicked() {
        // Going back cancels and dismisses a running recording and drops the recorder, so the next
        // RecordCallback.onRecordStart builds a new VoiceRecorder and listener.
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null) {
            BroadcastChatInputBoard.getVoiceRecorder(board).cancelRecord();
            BroadcastChatInputBoard.getVoiceRecorder(board).dismissPopup();
            BroadcastChatInputBoard.setVoiceRecorder(board, null);
        }
        board.getInputBar().setRecordBtnText(R.string.btn_normal);
        BroadcastChatInputBoard.resetToNormal(board);
    }

    @Override
    public void onEmojiClicked() {
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onRecordStop();
        }
        BroadcastChatInputBoard.hideDisplayIfVisible(board);
        InputMethodUtils.hideSoftInput(board.getContext());
        // The emoticon container opens 200 ms after the keyboard is asked to hide;
        // ShowEmoticonTask also sets the bar to EMOTICON.
        board.postDelayed(new ShowEmoticonTask(this), 200);
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onEditStart();
        }
    }

    @Override
    public void onCameraClicked() {
        // The camera button only relays to the action listener, first stop and then start, with a
        // separate null check for each call.
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onRecordStop();
        }
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onRecordStart();
        }
    }

    @Override
    public void onVoiceClicked() {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onvoice");
        InputMethodUtils.hideSoftInput(board.getContext());
        // Only hides the keyboard and switches the bar; recording itself is driven by
        // RecordCallback, not here.
        board.getInputBar().setState(BroadcastChatInputBar.BarState.VOICE);
    }

    @Override
    public void onDoodleClicked() {
        InputMethodUtils.hideSoftInput(board.getContext());
        board.startDoodle();
    }

    @Override
    public void onTextIconClicked() {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "ontext");
        // The text icon is ignored in DOODLE state, so edit mode cannot start over the doodle
        // panel.
        if (board.getInputBar().getCurrentState() != BroadcastChatInputBar.BarState.DOODLE) {
            board.enterEditMode();
        }
    }

    @Override
    public void onRandomClicked() {
        // Display height = screen − keyboard (the effects picker takes its place) − bottom bar. For
        // example, 1920 − 800 − 150 = 970.
        BroadcastChatInputBoard.applyDisplayHeight(board, BroadcastChatInputBoard.getScreenHeight(board) - KeyboardHeightStore.getKeyboardHeight()
                - BroadcastChatInputBoard.getBottomBarHeight(board));

        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onEffectPanelShown();
        }
        // Send is turned off while the effects panel opens; ShowEffectsTask runs 100 ms later and
        // sends the current text with the current effect.
        BroadcastChatInputBoard.setSendEnabled(board, false);
        InputMethodUtils.hideSoftInput(board.getContext());
        board.postDelayed(new ShowEffectsTask(this), 100L);
    }

    @Override
    public void onSendClicked() {
        // The order of checks decides the outcome: VOICE first, then a visible emoticon display,
        // then the text states, then DOODLE; any other state, such as NORMAL, sends nothing. For
        // example, a bar in EDIT with the emoticon display visible sends the emoticon, not the
        // text.
        BroadcastChatInputBar.BarState state = board.getInputBar().getCurrentState();
        if (BroadcastChatInputBar.BarState.VOICE == state) {
            BroadcastChatInputBoard.onEmptyAction(board);
        } else if (board.getInputDisplay().getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON && board.getInputDisplay()
                .getVisibility() == View.VISIBLE) {
            BroadcastChatInputBoard.sendEmoticon(board);
        } else if (state == BroadcastChatInputBar.BarState.EDIT || state == BroadcastChatInputBar.BarState.EFFECTS
                || state == BroadcastChatInputBar.BarState.EMOTICON) {
            BroadcastChatInputBoard.sendTextMessage(board, StringUtils.removeLineBreaks(board.getInputBar().getEditContainer().getText().toString()));
        } else if (state == BroadcastChatInputBar.BarState.DOODLE) {
            boolean isSendTextWeakUp = BroadcastChatInputBoard.isSendTextGone(board);
            BroadcastChatInputBoard.sendDoodleMessage(board, isSendTextWeakUp);
        }
    }

    @Override
    public void onBarHeightChanged(int changeSize, int orgSize) {
        // Display height is the screen height minus the bottom resize height minus the new bar
        // height, e.g. 1920 − 100 − 150 = 1670. orgSize is stored as the bottom bar height, which
        // onRandomClicked later subtracts.
        int resizeHeight = BroadcastChatInputBoard.getScreenHeight(board) - BroadcastChatInputBoard.getBottomResizeHeight(board) - orgSize;
        BroadcastChatInputBoard.setBottomBarHeight(board, orgSize);
        BroadcastChatInputBoard.applyDisplayHeight(board, resizeHeight);
    }

    @Override
    public void onEmoticonInputClicked() {
        // On switching from emoticons to typing, the display becomes INVISIBLE and keeps its
        // space, and the picker is hidden before the keyboard is raised and the bar set to EDIT.
        if (board.getInputDisplay().getVisibility() == View.VISIBLE) {
            board.getInputDisplay().setVisibility(View.INVISIBLE);
        }
        board.hidePicker();
        BroadcastChatInputBoard.showSoftInput(board.getInputBar().getEditContainer());
        board.getInputBar().setState(BroadcastChatInputBar.BarState.EDIT);
    }

    @Override
    public void onKeyboardClicked() {
        // Shares closeDisplayAndEdit with BoardTouchListener.
        BroadcastChatInputBoard.closeDisplayAndEdit(board);
    }

    @Override
    public void onAudioSendClicked() {
        // Sends only when the action listener exists and both getInputTextOf and getLastRecordPath
        // are non-empty. AudioRecordListener.onRecordFinished fills these through setInputText
        // (path) and setLastRecordPath (MD5), and only for durations over 1000. onVoiceSend
        // receives both values along with getRecordSeconds.
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            if (!TextUtils.isEmpty(BroadcastChatInputBoard.getInputTextOf(board))) {
                if (!TextUtils.isEmpty(BroadcastChatInputBoard.getLastRecordPath(board)) && !TextUtils.isEmpty("" + BroadcastChatInputBoard.getRecordSeconds(board))) {
                    BroadcastChatInputBoard.getActionListener(board).onVoiceSend(BroadcastChatInputBoard.getInputTextOf(board), BroadcastChatInputBoard.getLastRecordPath(board), BroadcastChatInputBoard.getRecordSeconds(board));
                }
            }
        }
    }
}
