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
    private int fixedGap, duration;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Expects arguments holding "duration" in milliseconds and "fixGap" in seconds. Without
        // arguments the reads below throw.
        View inflate = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.cutStartTextView = inflate.findViewById(R.id.tv_cut_start);
        this.cutEndTextView = inflate.findViewById(R.id.tv_cut_end);
        this.audioEndTextView = inflate.findViewById(R.id.tv_audio_end);
        this.cancelButton = inflate.findViewById(R.id.bt_close);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioCutBottomFragment.this.onClickCancelButton();
            }
        });
        this.useButton = inflate.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioCutBottomFragment.this.onClickUseButton();
            }
        });
        this.crystalRangeSeekbar = inflate.findViewById(R.id.rangeSeekbar);
        Bundle arguments = getArguments();
        // The bar works in whole seconds, so this is divided by 1000 before use.
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        setCrystalSeekbarListeners();
        return inflate;
    }

    public void setCrystalSeekbarListeners() {
        // For example, 185000 ms becomes 185 s, shown as "03:05". Any sub-second remainder is
        // dropped.
        int duration3 = this.duration / 1000;
        this.crystalRangeSeekbar.setBarColor(getResources().getColor(R.color.buttoncolor));
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(duration3);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(duration3));
        // The end label starts at fixedGap, matching a selection that begins at 0.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        // Only logs. Labels and the activity update once the drag ends.
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number number, Number number2) {
                Log.d("CHANGE: ", "valueChanged" + number + " " + number2);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            public void finalValue(Number number, Number number2) {
                Log.d("CHANGE: ", "finalValue" + number + " " + number2);
                AudioCutBottomFragment.this.cutStartTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(number.intValue()));
                AudioCutBottomFragment.this.cutEndTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(number2.intValue()));
                // Any other host, or a detached fragment where getActivity() is null, gets the
                // labels only and no callback.
                if (AudioCutBottomFragment.this.getActivity() instanceof AudioListActivity) {
                    ((AudioListActivity) AudioCutBottomFragment.this.getActivity()).changedAudioStartTime(number.intValue());
                }
            }
        });
    }

    /**
     * Formats a second count as mm:ss below 3599, otherwise as hh:mm:ss. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05". Adding Integer.parseInt("0") leaves each value unchanged.
     */
    public String makeTimeFormatFromSeconds(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (i < 3599) {
            int parseInt = i / 60 + Integer.parseInt("0");
            int parseInt2 = i % 60 + Integer.parseInt("0");
            String format = decimalFormat.format(parseInt);
            String format2 = decimalFormat.format(parseInt2);
            return format + ":" + format2;
        }
        int parseInt3 = i / 60 + Integer.parseInt("0");
        int parseInt4 = i % 60 + Integer.parseInt("0");
        int parseInt5 = parseInt3 / 60 + Integer.parseInt("0");
        int parseInt6 = parseInt3 % 60 + Integer.parseInt("0");
        String format3 = decimalFormat.format(parseInt5);
        String format4 = decimalFormat.format(parseInt6);
        String format5 = decimalFormat.format(parseInt4);
        return format3 + ":" + format4 + ":" + format5;
    }

    public void onClickCancelButton() {
        dismiss();
    }

    /**
     * Hands back only the start second, truncated to int. The end follows from the fixed gap.
     */
    public void onClickUseButton() {
        if (getActivity() instanceof AudioListActivity) {
            ((AudioListActivity) getActivity()).audioSelected(this.crystalRangeSeekbar.getSelectedMinValue().intValue());
        }
        dismiss();
    }
}
