/*
 * Shows the current screen rotation settings as four images: one for auto-rotate and three for the
 * fixed rotations other than the current one. onCreate reads the accelerometer and user rotation
 * values from system settings, treats a missing setting as 0, and picks drawables from them. All
 * five tappable views share one RotationClickListener, and the screen finishes when it stops.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.widget.ImageView;

public class RotationScreen extends Activity {
	
	int userRotation = 0;
	int accelerometerRotation = 0;

	ImageView autoImage, leftImage, upsideImage, rightImage;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.rotation);
        
        try {
			// Nonzero means auto-rotate is on. This value only switches the auto image between its
			// on and off drawables.
			accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (SettingNotFoundException e) {
			accelerometerRotation = 0;
		}
        
        try {
			// User rotation is expected to be 0 to 3, and any other value falls to the default
			// case and is drawn like 0.
			userRotation = Settings.System.getInt(getContentResolver(), Settings.System.USER_ROTATION);
		} catch (SettingNotFoundException e) {
			userRotation = 0;
		}

        autoImage = (ImageView) this.findViewById(R.id.imgRotateAuto);
        leftImage = (ImageView) this.findViewById(R.id.imgRotateLeft);
        upsideImage = (ImageView) this.findViewById(R.id.imgRotateUpside);
        rightImage = (ImageView) this.findViewById(R.id.imgRotateRight);

        if ( accelerometerRotation == 0 ) {
			autoImage.setImageResource(R.drawable.rotation_off);
        } else {
			autoImage.setImageResource(R.drawable.rotation_on);
        }
        // For every rotation, the left, upside and right images use drawables numbered
        // current+1, +2 and +3 modulo 4. For example, rotation 1 gives 2, 3 and 0.
        switch ( userRotation ) {
        case 2:
			leftImage.setImageResource(R.drawable.rotate_3);
			upsideImage.setImageResource(R.drawable.rotate_0);
			rightImage.setImageResource(R.drawable.rotate_1);
			break;

        case 3:
			leftImage.setImageResource(R.drawable.rotate_0);
			upsideImage.setImageResource(R.drawable.rotate_1);
			rightImage.setImageResource(R.drawable.rotate_2);
			break;
			
        case 1:
			leftImage.setImageResource(R.drawable.rotate_2);
			upsideImage.setImageResource(R.drawable.rotate_3);
			rightImage.setImageResource(R.drawable.rotate_0);
			break;
			
        // The default case covers rotation 0, as well as any value outside 1 to 3.
        default:
			leftImage.setImageResource(R.drawable.rotate_1);
			upsideImage.setImageResource(R.drawable.rotate_2);
			rightImage.setImageResource(R.drawable.rotate_3);
			break;
			
        }

		RotationClickListener clickListener = new RotationClickListener(this);
        (findViewById(R.id.rotateAuto)).setOnClickListener(clickListener);
        (findViewById(R.id.rotateLeft)).setOnClickListener(clickListener);
        (findViewById(R.id.rotateUpside)).setOnClickListener(clickListener);
        (findViewById(R.id.rotateRight)).setOnClickListener(clickListener);
		(findViewById(R.id.rotationTransparent)).setOnClickListener(clickListener);

    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop makes each launch read the system settings again.
		this.finish();
	}
	
}
