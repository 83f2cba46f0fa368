package xm.com.imagecut;

import android.graphics.Bitmap;

/**
 * Frames and saves every selected image on a worker thread, reusing the activity's frame
 * generator.
 */
class SaveImagesTask implements Runnable {
    final MainActivity activity;

    SaveImagesTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // The output id counts down: with 3 paths, i = 0, 1, 2 saves as ids 2, 1, 0.
        for (int i = 0; i < activity.selectedPaths.size(); i++) {
            int currentId=activity.selectedPaths.size()-1-i;

            // The image on screen is already framed, so it is saved without recycling, since
            // phoneImage still shows it. Every other path is framed again and saved through
            // saveImgToSDCard.
            if (activity.selectedIndex == i) {
                activity.frameGenerator.saveImgToSDCardNoRecycle(activity.currentBitmap, currentId);
            } else {
                Bitmap repeatBmp = activity.frameGenerator.generateFrame(activity.selectedPaths.get(i));
                activity.frameGenerator.saveImgToSDCard(repeatBmp, currentId);
            }
        }

    }
}
