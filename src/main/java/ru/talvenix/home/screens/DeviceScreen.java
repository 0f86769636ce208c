/*
 * Device hub screen with radio toggles for Wi-Fi, Bluetooth and mobile data, a free-RAM readout, a
 * battery readout fed by a receiver, up to eight app shortcut tiles and four configurable settings
 * shortcuts. Shortcut tiles live in shortcutStore by slot number: an empty slot opens IconEdit
 * with request code 34, and onActivityResult stores the result in the slot remembered in
 * pendingSlot. Settings shortcuts share one numbering across setSettingIcon, openSettings and the
 * showSettingsDialog list order, and saveSlot keeps them in private preferences. onCreate records
 * the starting radio state, which onStop checks before the screen always finishes itself.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceScreen extends Activity {

	TextView ramText;
	TextView batteryInfoText;
	ImageView batteryIcon;
	ImageView wifiIcon;
	ImageView bluetoothIcon;
	ImageView mobileIcon;

	// Settings
	Dialog settingsDialog;

	int lastSlot;

	/**
	 * Built with this activity as context during field initialization; loadDevice(slot) returns a
	 * record whose empty name marks an unassigned slot, which launchSlot, chooseSlotApp and
	 * onCreate all test.
	 */
	DeviceDbHelper shortcutStore = new DeviceDbHelper(this);

	BroadcastReceiver batteryReceiver;
	/**
	 * 255 means no shortcut slot is waiting for an IconEdit result; onActivityResult acts only
	 * while this is below 8 and sets it back to 255 afterwards.
	 */
	int pendingSlot = 255;
	/**
	 * Starts true and is cleared in onCreate only if Wi-Fi is enabled or a mobile connection is
	 * active at that moment, so onStop can tell whether the screen was opened without
	 * connectivity.
	 */
	boolean offline = true;
	/**
	 * Last known radio states, set in onCreate and flipped by toggleWifi and toggleMobileData;
	 * onStop reads them together with offline.
	 */
	boolean wifiOn = false;
	boolean mobileOn = false;
	SharedPreferences prefs;
	/**
	 * Setting numbers shown in the four settings shortcuts, loaded in onCreate with defaults 0 to
	 * 3 and persisted by saveSlot.
	 */
	int slot1Index;
	int slot2Index;
	int slot3Index;
	int slot4Index;
	/**
	 * Preference keys for the four settings shortcuts in slot order; saveSlot maps slot 1 to 3 to
	 * the first three keys and any other slot value to the fourth.
	 */
	final String slotKey1 = "device_1";
	final String slotKey2 = "device_2";
	final String slotKey3 = "device_3";
	final String slotKey4 = "device_4";
	Context context = this;

	// Wi-Fi
	final void toggleWifi() {

		// Reads the current enabled state and requests the opposite; the icon and wifiOn change
		// right after the request, without waiting for the radio to report the new state.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
			wifiIcon.setImageResource(R.drawable.set_dev_wifi_off);
			wifiOn = false;

		} else {
			wifiManager.setWifiEnabled(true);
			wifiIcon.setImageResource(R.drawable.set_dev_wifi);
			wifiOn = true;
		}

	}

	// Bluetooth
	final void toggleBluetooth() {
		// Null when the device has no Bluetooth adapter, in which case the toggle does nothing;
		// unlike Wi-Fi and mobile, no state flag is kept for Bluetooth.
		BluetoothAdapter myBT = BluetoothAdapter.getDefaultAdapter();
		if (myBT != null) {
			if (myBT.isEnabled()) {
				myBT.disable();
				bluetoothIcon.setImageResource(R.drawable.set_dev_bluetooth_off);

			} else {
				myBT.enable();
				bluetoothIcon.setImageResource(R.drawable.set_dev_bluetooth);

			}
		}

	}

	// Mobile
	final void toggleMobileData() {
		// The current state is inferred from the active network: enabled is true only when that
		// network is mobile and connected or connecting, so with Wi-Fi active the call below
		// requests mobile data on.
		boolean enabled = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		if ((ni != null && ni.isConnectedOrConnecting() && ni.getType() == ConnectivityManager.TYPE_MOBILE)) {
			enabled = true;
		}

		Method dataConnSwitchmethod;
        try {
            // setMobileDataEnabled is looked up by reflection; if ConnectivityManager does not
            // declare it, or the invoke below fails, the method returns before touching the icon
            // or mobileOn.
            dataConnSwitchmethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        } catch (NoSuchMethodException e) {
            return;
        }
		// Allows the declared method to be invoked even when it is not public.
		dataConnSwitchmethod.setAccessible(true);
		try {
            dataConnSwitchmethod.invoke(connectivityManager, !enabled);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            return;
        }

		// Icon and flag follow the requested state: with enabled false, true was requested, so the
		// mobile icon is shown as on and mobileOn becomes true.
		if (enabled) {
			mobileIcon.setImageResource(R.drawable.set_dev_mobile_off);
			mobileOn = false;
		} else {
			mobileIcon.setImageResource(R.drawable.set_dev_mobile);
			mobileOn = true;
		}
	}

	final void launchSlot(int slot) {

		// An empty component name marks an unassigned slot, which opens the picker instead of
		// launching anything.
		ClockRecord device = shortcutStore.loadDevice(slot);
		if (device.name.equals("")) {
			chooseSlotApp(slot);
		} else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(device.packageName, device.name);
			i.setComponent(cn);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				startActivity(i);
				// The launch is recorded in the recent-apps list and the screen closed with
				// RESULT_OK only after startActivity returns; any exception, such as no installed
				// activity matching the stored component, shows an error toast and keeps the
				// screen open.
				RecentAppsManager.getInstance().addRecentApp(device.title, device.packageName, device.name);
				setResult(RESULT_OK, null);
				finish();
			} catch (Exception e) {
				Toast.makeText(DeviceScreen.this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	final void chooseSlotApp(int slot) {
		// Remembered so onActivityResult knows which slot the picker result belongs to.
		pendingSlot = slot;
		ClockRecord device = shortcutStore.loadDevice(slot);
		Intent i = new Intent(this, IconEdit.class);

		// For an unassigned slot, slots 0 to 7 each pass a preset picture number and title as the
		// picker's starting values and any other slot passes picture 56 with an empty title; an
		// assigned slot passes its stored picture and title instead.
		if (device.name.isEmpty()) {
			switch (slot) {
			case 0:
				i.putExtra("picture", 8);
				i.putExtra("title", this.getResources().getString(R.string.files));
				break;
			case 1:
				i.putExtra("picture", 4);
				i.putExtra("title", this.getResources().getString(R.string.picture));
				break;
			case 2:
				i.putExtra("picture", 5);
				i.putExtra("title", this.getResources().getString(R.string.video));
				break;
			case 3:
				i.putExtra("picture", 7);
				i.putExtra("title", this.getResources().getString(R.string.music));
				break;
			case 4:
				i.putExtra("picture", 9);
				i.putExtra("title", this.getResources().getString(R.string.map));
				break;
			case 5:
				i.putExtra("picture", 6);
				i.putExtra("title", this.getResources().getString(R.string.camera));
				break;
			case 6:
				i.putExtra("picture", 10);
				i.putExtra("title", this.getResources().getString(R.string.dictaphone));
				break;
			case 7:
				i.putExtra("picture", 11);
				i.putExtra("title", this.getResources().getString(R.string.radio));
				break;
			default:
				i.putExtra("picture", 56);
				i.putExtra("title", "");
				break;

			}
		} else {
			i.putExtra("picture", device.picture);
			i.putExtra("title", device.title);
		}
		// Name and package are passed in both cases, taken from the stored record.
		i.putExtra("name", device.name);
		i.putExtra("package", device.packageName);
		// Request code 34 is the one onActivityResult handles.
		startActivityForResult(i, 34);
	}

	// Manager
    public final void openSettings(int settingNumber) {
        Intent i;

        // Battery
        if (settingNumber == 1) {
            // Battery (1) launches the power-usage screen only if some activity resolves the
            // intent, so when none does nothing happens and no toast appears; this path adds no
            // task flags.
            i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            if (getPackageManager().resolveActivity(i, 0) != null) {
                startActivity(i);
                setResult(RESULT_OK, null);
            }

            // Others
        } else {
            // Numbers 2 to 7 map to fixed system settings screens and every other number,
            // including 0, opens the application manager, the same mapping setSettingIcon uses for
            // icons and labels.
            switch (settingNumber) {
                case 2:
                    i = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
                    break;

                // Sounds
                case 3:
                    i = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                    break;

                // Storage
                case 4:
                    i = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    break;

                // Language
                case 5:
                    i = new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS);
                    break;

                // Security
                case 6:
                    i = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                    break;

                // Info
                case 7:
                    i = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
                    break;

                default:
                    i = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    break;
            }
                // A failure to start, for example when the device has no activity for that
                // settings action, shows the shortcut error toast.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    startActivity(i);
                    setResult(RESULT_OK, null);
                } catch (Exception e) {
                    Toast.makeText(DeviceScreen.this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT)
                            .show();
                }

        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled picker leaves pendingSlot as it was.
		if(resultCode == RESULT_OK)
		switch (requestCode) {

		case 34:
			// Skipped when no slot is pending (255); the picture, title, name and package extras
			// returned by the picker become the slot's stored record, with id equal to the slot.
			if (pendingSlot < 8) {
				ClockRecord clock = new ClockRecord();
				clock.id = pendingSlot;
				clock.picture = data.getIntExtra("picture", 0);
				clock.title = data.getStringExtra("title");
				clock.name = data.getStringExtra("name");
				clock.packageName = data.getStringExtra("package");
				shortcutStore.saveDevice(clock);
				ImageView icon;
				// Slots 0 to 6 pick their own tile views and any other value below 8 uses the
				// eighth tile.
				switch (pendingSlot) {
				case 0:
					((TextView) findViewById(R.id.deviceText1)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon1));
					break;
				case 1:
					((TextView) findViewById(R.id.deviceText2)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon2));
					break;
				case 2:
					((TextView) findViewById(R.id.deviceText3)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon3));
					break;
				case 3:
					((TextView) findViewById(R.id.deviceText4)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon4));
					break;
				case 4:
					((TextView) findViewById(R.id.deviceText5)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon5));
					break;
				case 5:
					((TextView) findViewById(R.id.deviceText6)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon6));
					break;
				case 6:
					((TextView) findViewById(R.id.deviceText7)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon7));
					break;
				default:
					((TextView) findViewById(R.id.deviceText8)).setText(clock.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon8));
					break;

				}

				// IconTable.getIconRes turns the stored picture number into a drawable resource;
				// pendingSlot is then reset so a later result without a new pick is ignored.
				icon.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(clock.picture)));
				pendingSlot = 255;
			}
			break;
		}
	}

    /**
     * Numbering for settings shortcuts: 1 battery, 2 display, 3 sound, 4 storage, 5 language, 6
     * security, 7 info, and any other value the manager; openSettings launches screens by the same
     * numbers.
     */
    private static void setSettingIcon(int settingNumber, ImageView settingImage, TextView settingName) {

        switch (settingNumber) {
            // Battery
            case 1:
                settingImage.setImageResource(R.drawable.setting_battery);
                settingName.setText(R.string.battery);
                break;

            // Display
            case 2:
                settingImage.setImageResource(R.drawable.setting_display);
                settingName.setText(R.string.display);
                break;

            // Sounds
            case 3:
                settingImage.setImageResource(R.drawable.setting_sound);
                settingName.setText(R.string.sound);
                break;

            // Storage
            case 4:
                settingImage.setImageResource(R.drawable.setting_storage);
                settingName.setText(R.string.storage);
                break;

            // Language
            case 5:
                settingImage.setImageResource(R.drawable.setting_language);
                settingName.setText(R.string.language);
                break;

            // Security
            case 6:
                settingImage.setImageResource(R.drawable.setting_secure);
                settingName.setText(R.string.security);
                break;

            // Info
            case 7:
                settingImage.setImageResource(R.drawable.setting_info);
                settingName.setText(R.string.info);
                break;

            // Manager
            default:
                settingImage.setImageResource(R.drawable.setting_manager);
                settingName.setText(R.string.manager);
                break;

        }
    }

    /**
     * Redraws the four settings shortcuts from slot1Index to slot4Index; with the defaults 0, 1, 2
     * and 3 they show manager, battery, display and sound.
     */
    final void refreshSlots() {
        ImageView i;
        TextView t;
        i = (ImageView) findViewById(R.id.deviceSetIcon1);
        t = (TextView) findViewById(R.id.deviceSetText1);
        setSettingIcon(slot1Index, i, t);
        i = (ImageView) findViewById(R.id.deviceSetIcon2);
        t = (TextView) findViewById(R.id.deviceSetText2);
        setSettingIcon(slot2Index, i, t);
        i = (ImageView) findViewById(R.id.deviceSetIcon3);
        t = (TextView) findViewById(R.id.deviceSetText3);
        setSettingIcon(slot3Index, i, t);
        i = (ImageView) findViewById(R.id.deviceSetIcon4);
        t = (TextView) findViewById(R.id.deviceSetText4);
        setSettingIcon(slot4Index, i, t);
    }

	public final void showSettingsDialog() {

		// A new Dialog is created on every call and kept in settingsDialog so onStop can dismiss
		// it.
		settingsDialog = new Dialog(this);

		settingsDialog.setTitle(getResources().getString(R.string.setting_choose));

		// Only the ListView with id timezoneList is used from this layout.
		LinearLayout settingsDialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.timezone_edit, null);
		// Entries are added manager first, then battery, display, sound, storage, language,
		// security and info, so each list position equals the setting number used by
		// setSettingIcon and openSettings, with position 0 falling into their manager default.
		ArrayList<ProgramInfo> apps = new ArrayList<>();
		ProgramInfo info;
		// Manager
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.manager);
		info.icon = getResources().getDrawable(R.drawable.setting_manager);
		apps.add(info);
		// Battery
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.battery);
		info.icon = getResources().getDrawable(R.drawable.setting_battery);
		apps.add(info);
		// Display
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.display);
		info.icon = getResources().getDrawable(R.drawable.setting_display);
		apps.add(info);
		// Sound
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.sound);
		info.icon = getResources().getDrawable(R.drawable.setting_sound);
		apps.add(info);
		// Storage
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.storage);
		info.icon = getResources().getDrawable(R.drawable.setting_storage);
		apps.add(info);
		// Language
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.language);
		info.icon = getResources().getDrawable(R.drawable.setting_language);
		apps.add(info);
		// Security
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.security);
		info.icon = getResources().getDrawable(R.drawable.setting_secure);
		apps.add(info);
		// Info
		info = new ProgramInfo();
		info.label = getResources().getText(R.string.info);
		info.icon = getResources().getDrawable(R.drawable.setting_info);
		apps.add(info);
		// Assign the adapter
		AppsListAdapter adapter = new AppsListAdapter(getLayoutInflater(), apps);
		ListView lv = (ListView) settingsDialogView.findViewById(R.id.timezoneList);
		lv.setAdapter(adapter);

		settingsDialog.setContentView(settingsDialogView);

		// Setup the click listener on the dialog
		lv.setOnItemClickListener(new DeviceItemClick(this));

		// Show the dialog
		settingsDialog.show();
	}

    final void saveSlot(int slot) {
                // Writes only the index of the given slot; commit writes the change to storage
                // before returning.
                prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                switch (slot) {
                case 1:
                    editor.putInt(slotKey1, slot1Index);
                    break;
                case 2:
                    editor.putInt(slotKey2, slot2Index);
                    break;
                case 3:
                    editor.putInt(slotKey3, slot3Index);
                    break;
                default:
                    editor.putInt(slotKey4, slot4Index);
                    break;
                }
                editor.commit();
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout may or may not contain tiles 5 to 8; their presence is tested below through
		// deviceTile5.
		setContentView(R.layout.device);

		// Wi-Fi
		wifiIcon = (ImageView) findViewById(R.id.deviceWifiIcon);
		bluetoothIcon = (ImageView) findViewById(R.id.deviceBluetoothIcon);
		mobileIcon = (ImageView) findViewById(R.id.deviceMobileIcon);

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Only an enabled Wi-Fi clears offline and sets wifiOn; only the off state changes the
		// icon here.
		if (!wifiManager.isWifiEnabled()) {
			wifiIcon.setImageResource(R.drawable.set_dev_wifi_off);
		} else {
			offline = false;
			wifiOn = true;
		}
		// Bluetooth
		BluetoothAdapter myBT = BluetoothAdapter.getDefaultAdapter();
		if (myBT == null) {
			bluetoothIcon.setImageResource(R.drawable.set_dev_bluetooth_off);
		} else if (!myBT.isEnabled()) {
			bluetoothIcon.setImageResource(R.drawable.set_dev_bluetooth_off);

		}
		// Mobile
		if (Build.VERSION.SDK_INT < 21) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null) {
				if (ni.isConnectedOrConnecting()) {
					if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
						mobileIcon.setImageResource(R.drawable.set_dev_mobile);
						offline = false;
						mobileOn = true;
					} else {
						mobileIcon.setImageResource(R.drawable.set_dev_mobile_off);
					}
				} else {
					mobileIcon.setImageResource(R.drawable.set_dev_mobile_off);
				}
			} else {
				mobileIcon.setImageResource(R.drawable.set_dev_mobile_off);
			}
		} else {
			((TextView) findViewById(R.id.deviceMobileText)).setText(R.string.rotate);
			mobileIcon.setImageResource(R.drawable.icon_rotate);
		}
		// Settings
		prefs = getPreferences(MODE_PRIVATE);
		// Defaults 0 to 3 apply until saveSlot has written a slot.
		slot1Index = prefs.getInt(slotKey1, 0);
		slot2Index = prefs.getInt(slotKey2, 1);
		slot3Index = prefs.getInt(slotKey3, 2);
		slot4Index = prefs.getInt(slotKey4, 3);
		refreshSlots();

		// Bind handlers
		DeviceClickListener menuClick = new DeviceClickListener(this);
		findViewById(R.id.deviceTile1).setOnClickListener(menuClick);
		findViewById(R.id.deviceTile2).setOnClickListener(menuClick);
		findViewById(R.id.deviceTile3).setOnClickListener(menuClick);
		findViewById(R.id.deviceTile4).setOnClickListener(menuClick);
		if (findViewById(R.id.deviceTile5) != null) {
			findViewById(R.id.deviceTile5).setOnClickListener(menuClick);
			findViewById(R.id.deviceTile6).setOnClickListener(menuClick);
			findViewById(R.id.deviceTile7).setOnClickListener(menuClick);
			findViewById(R.id.deviceTile8).setOnClickListener(menuClick);
		}
		findViewById(R.id.deviceSettings).setOnClickListener(menuClick);
		findViewById(R.id.deviceManager).setOnClickListener(menuClick);
		findViewById(R.id.deviceBattery).setOnClickListener(menuClick);
		findViewById(R.id.deviceDisplay).setOnClickListener(menuClick);
		findViewById(R.id.deviceSound).setOnClickListener(menuClick);
		findViewById(R.id.deviceTransparent).setOnClickListener(menuClick);

		findViewById(R.id.deviceWifi).setOnClickListener(menuClick);
		findViewById(R.id.deviceBluetooth).setOnClickListener(menuClick);
		findViewById(R.id.deviceMobile).setOnClickListener(menuClick);
		findViewById(R.id.deviceSwitches).setOnClickListener(menuClick);

		// Long click handler
		DeviceLongClick menuLongClick = new DeviceLongClick(this);
		findViewById(R.id.deviceTile1).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceTile2).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceTile3).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceTile4).setOnLongClickListener(menuLongClick);
		if (findViewById(R.id.deviceTile5) != null) {
			findViewById(R.id.deviceTile5).setOnLongClickListener(menuLongClick);
			findViewById(R.id.deviceTile6).setOnLongClickListener(menuLongClick);
			findViewById(R.id.deviceTile7).setOnLongClickListener(menuLongClick);
			findViewById(R.id.deviceTile8).setOnLongClickListener(menuLongClick);
		}

		findViewById(R.id.deviceWifi).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceBluetooth).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceMobile).setOnLongClickListener(menuLongClick);

		findViewById(R.id.deviceManager).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceBattery).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceDisplay).setOnLongClickListener(menuLongClick);
		findViewById(R.id.deviceSound).setOnLongClickListener(menuLongClick);

		// Load ICONS

		ImageView icon;
		ClockRecord device;
		// Eight shortcut slots when the layout has the fifth tile, otherwise four; slots whose
		// stored name is empty are left untouched.
		int slots = findViewById(R.id.deviceTile5) != null ? 8 : 4;
		for (int i = 0; i < slots; i++) {
			device = shortcutStore.loadDevice(i);
			if (!device.name.isEmpty()) {
				switch (i) {
				case 0:
					((TextView) findViewById(R.id.deviceText1)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon1));
					break;
				case 1:
					((TextView) findViewById(R.id.deviceText2)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon2));
					break;
				case 2:
					((TextView) findViewById(R.id.deviceText3)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon3));
					break;
				case 3:
					((TextView) findViewById(R.id.deviceText4)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon4));
					break;
				case 4:
					((TextView) findViewById(R.id.deviceText5)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon5));
					break;
				case 5:
					((TextView) findViewById(R.id.deviceText6)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon6));
					break;
				case 6:
					((TextView) findViewById(R.id.deviceText7)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon7));
					break;
				case 7:
					((TextView) findViewById(R.id.deviceText8)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon8));
					break;

				default:
					((TextView) findViewById(R.id.deviceText1)).setText(device.title);
					icon = ((ImageView) findViewById(R.id.deviceIcon1));
					break;
				}

				icon.setImageDrawable(getResources().getDrawable(IconTable.getIconRes(device.picture)));
			}
		}
		ramText = (TextView) findViewById(R.id.deviceRAM);

		// RAM
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		activityManager.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1048576 gives whole mebibytes: 1610612736 bytes
		// shows as 1536.
		long availableMegs = mi.availMem / 1048576L;
		String ramTxt = getResources().getString(R.string.ram1) + " " + availableMegs + " "
				+ getResources().getString(R.string.ram2);
		ramText.setText(ramTxt);

		// Battery
		batteryInfoText = (TextView) findViewById(R.id.deviceBatteryInfo);
		batteryIcon = (ImageView) findViewById(R.id.deviceBatteryMeter);
		// Registered here and unregistered in onStop; since onStop always finishes the activity,
		// each visit registers a fresh receiver in a new onCreate.
		this.batteryReceiver = new BatteryReceiver(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		if (batteryReceiver != null)
			unregisterReceiver(batteryReceiver);
		super.onStop();
		// PageScreen with page 2 opens only when there was no connection at start, Wi-Fi or mobile
		// is now marked on and the stored settings have internet set; opening offline and turning
		// Wi-Fi on, for example, leads there.
		if (offline && (wifiOn || mobileOn)) {
			SettingsDatabase db = new SettingsDatabase(this);
			if (db.loadSettings().internet) {
				Intent i = new Intent(getBaseContext(), PageScreen.class);
				i.putExtra("page", 2);
				startActivity(i);
				this.finish();
			}
		}
		// The dialog is dismissed before the final finish call.
		if (settingsDialog != null && settingsDialog.isShowing())
			settingsDialog.dismiss();
		this.finish();
	}

}
