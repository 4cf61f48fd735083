/*
 * Previews the lizard size live while the seek bar moves, and saves it only when the drag ends.
 * Zoom is progress/100 + 1; for example, progress 30 gives 1.3.
 */
package com.torneto.lizardinphone;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MainActivity activity;
	final AnimalZoomPreview preview;

	ZoomSeekBarListener(MainActivity activity, AnimalZoomPreview preview){
		this.activity = activity;
		this.preview = preview;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		float zoom = seekBar.getProgress()/100f+1f;
		preview.setZoom(zoom);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the released value is stored. Progress set from code updates the preview but is not
		// saved.
		SettingsPrefs.setLizardSize(activity, seekBar.getProgress());
	}

}
