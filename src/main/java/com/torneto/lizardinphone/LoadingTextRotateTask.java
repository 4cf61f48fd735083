/*
 * Advances the loading screen's rotating caption to the next entry of rotatingTexts and wraps
 * after the last one. For example, with three texts, index 2 becomes 0.
 */
package com.torneto.lizardinphone;

class LoadingTextRotateTask implements Runnable {

	final LoadingActivity.LoadingTextRotator rotator; 
	
	LoadingTextRotateTask(LoadingActivity.LoadingTextRotator rotator) {
		this.rotator = rotator;
	}

	@Override
	public void run() {
		rotator.index++;
		if (rotator.index>rotator.activity.rotatingTexts.length-1) rotator.index=0;
		rotator.activity.rotatingText.setText(rotator.activity.rotatingTexts[rotator.index]);
	}

}
