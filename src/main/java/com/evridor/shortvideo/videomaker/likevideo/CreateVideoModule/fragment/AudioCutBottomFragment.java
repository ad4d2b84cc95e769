/*
 * Shows a bottom sheet where the user picks a start point in an audio track with a range seek bar
 * counted in whole seconds. The track length in milliseconds and the fixed window width come from
 * the "duration" and "fixGap" fragment arguments. onCreateView binds the views and reads those
 * arguments before setCrystalSeekbarListeners configures the bar, because that method uses both
 * fields. When the host is AudioListActivity, releasing a thumb reports the new start second
 * through changedAudioStartTime, and the use button hands the selected start to audioSelected
 * before closing.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.AudioListActivity;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.text.DecimalFormat;

public class AudioCutBottomFragment extends BottomSheetDialogFragment {
    RelativeLayout useButton, cancelButton;
    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutStartTextView, cutEndTextView, audioEndTextView;
    /**
     * duration is in milliseconds, while fixedGap is treated as seconds because it is passed
     * straight to the seconds formatter and to the bar.
     */
    private int fixedGap, duration;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.cutStartTextView = view.findViewById(R.id.tv_cut_start);
        this.cutEndTextView = view.findViewById(R.id.tv_cut_end);
        this.audioEndTextView = view.findViewById(R.id.tv_audio_end);
        this.cancelButton = view.findViewById(R.id.bt_close);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickCancelButton();
            }
        });
        this.useButton = view.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickUseButton();
            }
        });
        this.crystalRangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        // The arguments must be set before the fragment is created; Bundle.getInt yields 0 for a
        // key that is absent.
        Bundle arguments = getArguments();
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        setCrystalSeekbarListeners();
        return view;
    }

    public void setCrystalSeekbarListeners() {
        // Integer division drops the milliseconds, so 125900 ms becomes a 125 second bar maximum.
        int seconds = this.duration / 1000;
        this.crystalRangeSeekbar.setBarColor(getResources().getColor(R.color.buttoncolor));
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(seconds);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // The Crystal bar applies the values set above only when apply() is called, so this must
        // come after every setter.
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(seconds));
        // The end label starts at the gap width, which matches an initial window that begins at
        // second 0.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);
                // Thumb values are cut to whole seconds before they are formatted and reported.
                cutStartTextView.setText(makeTimeFormatFromSeconds(minValue.intValue()));
                cutEndTextView.setText(makeTimeFormatFromSeconds(maxValue.intValue()));
                // Only an AudioListActivity host learns of the new start; with any other host the
                // labels still update.
                if (getActivity() instanceof AudioListActivity) {
                    ((AudioListActivity) getActivity()).changedAudioStartTime(minValue.intValue());
                }
            }
        });
    }

    /**
     * Formats a second count as mm:ss below 3599, otherwise as hh:mm:ss. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    public String makeTimeFormatFromSeconds(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // 3599 itself takes the hours branch and gives "00:59:59".
        if (seconds < 3599) {
            return decimalFormat.format(seconds / 60) + ":" + decimalFormat.format(seconds % 60);
        }
        int minutes = seconds / 60;
        return decimalFormat.format(minutes / 60) + ":" + decimalFormat.format(minutes % 60) + ":"
                + decimalFormat.format(seconds % 60);
    }

    public void onClickCancelButton() {
        dismiss();
    }

    public void onClickUseButton() {
        // The start thumb's value, cut to whole seconds, is what the host receives as the chosen
        // start.
        if (getActivity() instanceof AudioListActivity) {
            ((AudioListActivity) getActivity()).audioSelected(this.crystalRangeSeekbar.getSelectedMinValue().intValue());
        }
        // The sheet closes whether or not the host was told about the selection.
        dismiss();
    }
}
