package unnamed;

import android.os.Message;

import com.selravik.effects.animate.widget.AirplaneView;

public class AirplaneHandlerCallback implements MessageCallback {

    final AirplaneView airplaneView;

    public AirplaneHandlerCallback(AirplaneView view) {
        airplaneView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 starts the run: it animates a random count from 0 to 2, then schedules
            // message 1 after 1.2 s.
            case 0:
                int maxVisibleRandom = AirplaneView.getRandom(airplaneView).nextInt(3);
                airplaneView.animateChar(maxVisibleRandom);
                airplaneView.handler.sendEmptyMessageDelayed(1, 1200L);
                break;
            case 1:
                // Current char index minus the number of chars that fit across the screen at
                // the character width, clamped at 0.
                int max = (int) (airplaneView.getCurrentCharIndex() - AirplaneView.screenWidthOf(airplaneView)
                        / AirplaneView.charWidthOf(airplaneView));
                if (max < 0) {
                    max = 0;
                }
                // Adds a random 5 to width/charWidth + 4. For example, width 1080 and character
                // width 40 add 5 to 31. nextInt throws if the width is smaller than the character
                // width.
                max += AirplaneView.getRandom(airplaneView).nextInt(
                        (int) (AirplaneView.screenWidthOf(airplaneView) / AirplaneView.charWidthOf(airplaneView))) + 5;
                airplaneView.animateChar(max);

                // Clears any queued 1 before re-posting, so only one tick of the loop is ever
                // pending.
                airplaneView.handler.removeMessages(1);
                airplaneView.handler.sendEmptyMessageDelayed(1, 1200L);
                break;
            case 2:
                airplaneView.pause();
                airplaneView.showHiddenChars();
                airplaneView.start();
                break;
            default:
                break;
        }
    }
}
