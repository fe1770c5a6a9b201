package com.commonsware.cwac.camera;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper utility for sizing a {@link android.hardware.Camera} preview and snapshot picture considering
 * the aspect ratios of sizes.
 *
 * @see Camera
 * @see Camera.Size
 */
public abstract class CameraSizes {
    /**
     * @param orientation   display orientation in degrees.
     * @param parentWidth   width of the device, considering screen orientation.
     * @param parentHeight  height of the device, considering screen orientation.
     * @param parameters    camera parameters to pick the preview size from.
     * @return preview size of the camera.
     * @see #getBestAspectPreviewSize(int, int, int, Camera.Parameters, double)
     */
    public static Camera.Size getBestAspectPreviewSize(int orientation, int parentWidth, int parentHeight, Camera.Parameters parameters) {
        // A tolerance of 0.0 never stops the search early, so every size is compared.
        return getBestAspectPreviewSize(orientation, parentWidth, parentHeight, parameters, 0.0);
    }

    /**
     * @param orientation   display orientation in degrees.
     * @param parentWidth   width of the device, considering screen orientation.
     * @param parentHeight  height of the device, considering screen orientation.
     * @param parameters    camera parameters to pick the preview size from.
     * @param aspectTolerance aspect ratio difference below which the search stops early.
     * @return preview size of the camera.
     */
    public static Camera.Size getBestAspectPreviewSize(int orientation, int parentWidth, int parentHeight,
                                Camera.Parameters parameters, double aspectTolerance) {
        // The ratio is width over height, swapped for 90 and 270 degrees. Example: 1080x1920 at 90
        // degrees gives 1920/1080, about 1.78.
        double targetRatio = (double) parentWidth / parentHeight;
        Camera.Size previewSize = null;

        if (orientation == 90 || orientation == 270) {
            targetRatio = (double) parentHeight / parentWidth;
        }

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // This sorts the list from the parameters in place, largest area first. Because the test
        // below is strictly less than, the larger size wins when two sizes have equal ratio
        // differences.
        Collections.sort(supportedPreviewSizes,
                Collections.reverseOrder(new SizeAreaComparator()));

        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : supportedPreviewSizes) {
            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - targetRatio) < minDiff) {
                previewSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }

            // The search stops at the first size whose ratio difference is under the tolerance,
            // which is also the largest such size.
            if (minDiff < aspectTolerance) {
                break;
            }
        }

        return previewSize;
    }

    /**
     * @param host      camera host that owns the device profile.
     * @param parameters    camera parameters to pick the picture size from.
     * @return picture size of the camera
     * @see #getLargestPictureSize(CameraHost, Camera.Parameters, boolean)
     */
    public static Camera.Size getLargestPictureSize(CameraHost host, Camera.Parameters parameters) {
        return (getLargestPictureSize(host, parameters, true));
    }

    /**
     * @param host      camera host that owns the device profile.
     * @param parameters    camera parameters to pick the picture size from.
     * @param checkProfile whether to keep only heights within the device profile's bounds.
     * @return the largest picture size; if none fits the profile, the largest without the profile check.
     */
    public static Camera.Size getLargestPictureSize(CameraHost host, Camera.Parameters parameters, boolean checkProfile) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (checkProfile) {
                // With checkProfile set, heights above the profile maximum or below its minimum are skipped.
                if (size.height > host.getDeviceProfile().getMaxPictureHeight() ||
                        size.height < host.getDeviceProfile().getMinPictureHeight())
                    continue;
            }

            if (result == null) {
                result = size;
            } else {
                int resultArea = result.width * result.height;
                int newArea = size.width * size.height;

                // Strictly greater keeps the first of two sizes with equal area.
                if (newArea > resultArea)
                    result = size;
            }
        }

        // The retry passes false, so it recurses at most once. An empty size list still returns
        // null.
        if (result == null && checkProfile)
            result = getLargestPictureSize(host, parameters, false);

        return (result);
    }

    /**
     * Sorts by ascending area. The caller reverses it.
     */
    private static class SizeAreaComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            return compareArea(size, size2);
        }

        public int compareArea(Camera.Size size, Camera.Size size2) {
            int area = size.width * size.height;
            int area2 = size2.width * size2.height;

            if (area < area2)
                return (-1);

            if (area > area2)
                return (1);

            return (0);
        }

    }
}
