// Stand-in for ExoPlayer 2.9's PlayerView (com.google.android.exoplayer2.ui): a plain FrameLayout
// that holds its player. The stand-in player draws no video and the view shows no controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** There is no controller to hide, so the timeout is not used. */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }
}
