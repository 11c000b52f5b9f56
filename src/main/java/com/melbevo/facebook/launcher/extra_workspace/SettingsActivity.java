/*
 * Shows the launcher's settings screen and stores the user's background and color choices in the
 * default SharedPreferences, to be read by other parts of the launcher. Three entries open
 * overlays: Option1 and Option3 take a picked image or a dialog color, and Option2 takes a dialog
 * color or a swatch from a ten-color palette. While an overlay is open, its setOptionNLayout(true)
 * call makes the main entries unclickable; Done writes the choice with a "From" key naming the
 * option, and Cancel or Back closes the overlay. The picked-image flow goes from a pick activity
 * through onActivityResult, which creates an empty crop target in aliashome, records its path and
 * starts the cropper. The PickMe_selectedColor, PickMe_selectedImagePath, SelectedColor and
 * Checkbtn_status fields are scratch state shared by all overlays, and each overlay resets them
 * when it opens.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.LauncherApplication;
import com.melbevo.facebook.launcher.R;
import com.android.camera.CropImageIntentBuilder;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;

import java.io.File;
import java.io.IOException;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * disconnect() and getUserId_2(), used by the logout branch of onClick, are inherited and not
 * declared in this class.
 */
public class SettingsActivity extends EasyFacebookFragmentActivity implements View.OnClickListener {

    ImageView img_refresh;
    LinearLayout ln_Second, ln_First, ln_Third, ln_settings, ln_LikeUS, ln_LogOut;
    ImageView iv_Settings, iv_LikeUs, iv_LogOut;
    FrameLayout layout_main_option2, layout_main_option_colorpicker, layout_main_option_pickme, layout_main_option_chooseme;
    LinearLayout ln_SelectColorCancel, ln_SelectColorIamDone;
    TextView txt_pick_your_color, txt_choose_our_color, txt_selectedColor;
    /**
     * Boxed flag for the palette's random-color checkbox, loaded from "RandomColorStatus" in
     * onCreate; the palette handlers unbox it, so it must be set before RandomColor runs.
     */
    Boolean Checkbtn_status;
    /**
     * Either a "#RRGGBB" string from the color dialog or "default", which every Done handler
     * treats as no color chosen.
     */
    String PickMe_selectedColor = "";
    /**
     * Either the absolute path of a crop target file or "default" for no image; it is set in
     * onActivityResult and checked for an empty file on Done.
     */
    String PickMe_selectedImagePath = "";
    /**
     * Palette key "color1" to "color10", or "default", which RandomColor shows as white.
     */
    String SelectedColor;
    /**
     * Default preferences hold the option choices; mSharedPrefs is the launcher's named store,
     * where only the Facebook login keys are written here.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences mSharedPrefs;

    /**
     * Both pick-wallpaper buttons use this one request code, so onActivityResult cannot tell
     * Option1 from Option3; the path lands in the shared field and goes to whichever overlay's
     * Done is pressed next.
     */
    private static int REQUEST_PICTURE = 1;

    private Uri mImageCaptureUri;
    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;


    /**
     * Option2's Done gate: reset when Option2 opens and set when either of its two choices is
     * tapped.
     */
    boolean IsClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this line has to stay above the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_layout);

        ln_First = (LinearLayout) findViewById(R.id.ln_First);
        ln_First.setOnClickListener(this);

        ln_Second = (LinearLayout) findViewById(R.id.ln_Second);
        ln_Second.setOnClickListener(this);

        ln_Third = (LinearLayout) findViewById(R.id.ln_Third);
        ln_Third.setOnClickListener(this);

        ln_settings = (LinearLayout) findViewById(R.id.ln_settings);
        ln_settings.setOnClickListener(this);

        ln_LikeUS = (LinearLayout) findViewById(R.id.ln_LikeUS);
        ln_LikeUS.setOnClickListener(this);

        ln_LogOut = (LinearLayout) findViewById(R.id.ln_LogOut);
        ln_LogOut.setOnClickListener(this);


        iv_Settings = (ImageView) findViewById(R.id.iv_Settings);
        iv_LikeUs = (ImageView) findViewById(R.id.iv_LikeUs);
        iv_LogOut = (ImageView) findViewById(R.id.iv_LogOut);


        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        // All four overlays start hidden, so the visibility checks in onBackPressed fall through
        // to finish() until one is opened.
        layout_main_option_chooseme = (FrameLayout) findViewById(R.id.layout_main_option_chooseme);
        layout_main_option_chooseme.setVisibility(View.INVISIBLE);

        layout_main_option_pickme = (FrameLayout) findViewById(R.id.layout_main_option_pickme);
        layout_main_option_pickme.setVisibility(View.INVISIBLE);

        layout_main_option2 = (FrameLayout) findViewById(R.id.layout_main_option);
        layout_main_option2.setVisibility(View.INVISIBLE);

        layout_main_option_colorpicker = (FrameLayout) findViewById(R.id.layout_main_option_colorpicker);
        layout_main_option_colorpicker.setVisibility(View.INVISIBLE);

        // Option2's inner views are looked up once here and reused on every Option2 call, whereas
        // Option1, Option3 and RandomColor look theirs up on each call.
        txt_pick_your_color = (TextView) layout_main_option2.findViewById(R.id.txt_pick_your_color);
        txt_choose_our_color = (TextView) layout_main_option2.findViewById(R.id.txt_choose_our_color);

        ln_SelectColorIamDone = (LinearLayout) layout_main_option2.findViewById(R.id.ln_SelectColorIAmDone);
        ln_SelectColorCancel = (LinearLayout) layout_main_option2.findViewById(R.id.ln_SelectColorCancel);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mSharedPrefs = getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        // The stored palette state is loaded once; the fields then change in memory and go back to
        // preferences only through Option2's Done.
        Checkbtn_status = preferences.getBoolean("RandomColorStatus", false);
        SelectedColor = preferences.getString("SelectedColor", "default");

        // Updates are checked once per creation, while the crash check in onResume runs on every
        // return to the screen.
        checkForUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForCrashes();

    }



    private void checkForCrashes() {
        CrashManager.register(this, "YOUR_HOCKEYAPP_APP_ID", new CrashManagerListener() {
            @Override
            public Boolean onCrashesFound() {
                return true;
            }
        });
    }

    private void checkForUpdates() {
        UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
    }


    public void GetPreference() {
    }

    /**
     * Routes every click on the main entries by view id; overlay buttons get their own anonymous
     * listeners inside the Option methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_First:
                Option1("Option1");
                break;
            case R.id.ln_Second:
                Option2();
                break;
            case R.id.ln_Third:
                Option3("Option3");
                break;
            case R.id.img_refresh:
                // Refresh writes "From" = "ChangeToDefault" and resets both PickMe keys to
                // "default". It leaves "SelectedColor", "RandomColorStatus" and the in-memory
                // fields unchanged.
                editor = preferences.edit();
                editor.putString("From", "ChangeToDefault");
                editor.putString("PickMe_selectedColor", "default");
                editor.putString("PickMe_selectedImagePath", "default");
                editor.commit();
                break;
            case R.id.ln_settings:
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // NEW_TASK starts the system settings in its own task; RESET_TASK_IF_NEEDED brings
                // that task to its initial state if it already exists.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                break;
            case R.id.ln_LikeUS:
                MyDialogFragment dialog = new MyDialogFragment();
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // was saved, which would make commit() throw.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
                break;
            case R.id.ln_LogOut:
                // Logout disconnects first, then writes login = false together with the current
                // user id, so the id stays stored after logout.
                disconnect();
                mSharedPrefs.edit()
                        .putBoolean("launcher.facebook.login", false)
                        .putString("launcher.facebook.userid", getUserId_2())
                        .commit();
                // Launcher.mExtraWorkSpace is a static that is null until a launcher sets it, so
                // the workspace is only updated when one exists.
                if (Launcher.mExtraWorkSpace != null) {
                    Launcher.mExtraWorkSpace.setLogin(false);
                    Launcher.mExtraWorkSpace.CancleAlarm();
                }
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Each call clears both color fields and the gate, then installs fresh listeners that replace
     * those from earlier calls. Checkbtn_status is not reset, so the palette reopens with the last
     * stored random state.
     */
    public void Option2() {
        PickMe_selectedColor = "default";
        SelectedColor = "default";
        IsClicked = false;

        setOption2Layout(true);

        txt_pick_your_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IsClicked = true;
                OpenColorPickerDialog();
            }
        });

        txt_choose_our_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IsClicked = true;
                RandomColor();
            }
        });


        // Done stores the dialog color and the palette key side by side. For example, dialog
        // #FF0000 with no swatch stores PickMe_selectedColor "#FF0000" and SelectedColor
        // "default". A swatch confirmed with the palette's Done clears PickMe_selectedColor, so a
        // later palette choice wins over an earlier dialog color.
        ln_SelectColorIamDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (IsClicked) {
                    editor = preferences.edit();
                    editor.putString("From", "Option2");
                    editor.putString("PickMe_selectedColor", PickMe_selectedColor);
                    editor.putString("SelectedColor", SelectedColor);
                    editor.putBoolean("RandomColorStatus", Checkbtn_status);
                    editor.commit();
                    setOption2Layout(false);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select any one option", Toast.LENGTH_LONG).show();
                }


            }
        });

        ln_SelectColorCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOption2Layout(false);

            }
        });


    }

    /**
     * Hides or shows the Option2 overlay and blocks or restores clicks on the seven main entries.
     * setOnClickListener makes a view clickable again, so no listener should be attached to these
     * entries while an overlay is open.
     */
    public void setOption2Layout(boolean set) {

        if (set) {
            layout_main_option2.setVisibility(View.VISIBLE);
            ln_First.setClickable(false);
            ln_Second.setClickable(false);
            img_refresh.setClickable(false);
            ln_Third.setClickable(false);
            ln_settings.setClickable(false);
            ln_LikeUS.setClickable(false);
            ln_LogOut.setClickable(false);
        } else {
            layout_main_option2.setVisibility(View.INVISIBLE);
            ln_First.setClickable(true);
            ln_Second.setClickable(true);
            img_refresh.setClickable(true);
            ln_Third.setClickable(true);
            ln_settings.setClickable(true);
            ln_LikeUS.setClickable(true);
            ln_LogOut.setClickable(true);
        }

    }


    /**
     * Same pattern as setOption2Layout for the Option1 overlay; a new main entry has to be added
     * to all three methods.
     */
    public void setOption1Layout(boolean set) {
        if (set) {
            layout_main_option_pickme.setVisibility(View.VISIBLE);
            ln_First.setClickable(false);
            ln_Second.setClickable(false);
            img_refresh.setClickable(false);
            ln_Third.setClickable(false);
            ln_settings.setClickable(false);
            ln_LikeUS.setClickable(false);
            ln_LogOut.setClickable(false);
        } else {
            layout_main_option_pickme.setVisibility(View.INVISIBLE);
            ln_First.setClickable(true);
            ln_Second.setClickable(true);
            img_refresh.setClickable(true);
            ln_Third.setClickable(true);
            ln_settings.setClickable(true);
            ln_LikeUS.setClickable(true);
            ln_LogOut.setClickable(true);
        }
    }

    /**
     * Same pattern for the Option3 overlay, with the same seven entries.
     */
    public void setOption3Layout(boolean set) {
        if (set) {
            layout_main_option_chooseme.setVisibility(View.VISIBLE);
            ln_First.setClickable(false);
            ln_Second.setClickable(false);
            img_refresh.setClickable(false);
            ln_Third.setClickable(false);
            ln_settings.setClickable(false);
            ln_LikeUS.setClickable(false);
            ln_LogOut.setClickable(false);
        } else {
            layout_main_option_chooseme.setVisibility(View.INVISIBLE);
            ln_First.setClickable(true);
            ln_Second.setClickable(true);
            img_refresh.setClickable(true);
            ln_Third.setClickable(true);
            ln_settings.setClickable(true);
            ln_LikeUS.setClickable(true);
            ln_LogOut.setClickable(true);
        }
    }

    /**
     * From is the value stored under "From" on Done ("Option1" from onClick), so one overlay
     * implementation could serve several callers. Opening the overlay clears both PickMe fields,
     * so a color or image chosen in an earlier session does not carry into this one.
     */
    public void Option1(final String From) {

        setOption1Layout(true);


        LinearLayout ln_Wallpaper = (LinearLayout) layout_main_option_pickme.findViewById(R.id.ln_PickWallpaper);
        LinearLayout ln_chooseColor = (LinearLayout) layout_main_option_pickme.findViewById(R.id.ln_ChooseColor);
        LinearLayout ln_IamDone = (LinearLayout) layout_main_option_pickme.findViewById(R.id.ln_IAmDone);
        LinearLayout ln_Cancel = (LinearLayout) layout_main_option_pickme.findViewById(R.id.ln_PickWallCancel);

        PickMe_selectedColor = "default";
        PickMe_selectedImagePath = "default";


        ln_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOption1Layout(false);

            }
        });

        // Returns through onActivityResult with REQUEST_PICTURE; the overlay stays open while the
        // pick and crop activities run.
        ln_Wallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(MediaStoreUtils.getPickImageIntent(SettingsActivity.this), REQUEST_PICTURE);
            }
        });


        ln_chooseColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenColorPickerDialog();
            }
        });

        ln_IamDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done requires that either a color or an image was chosen. "default" means
                // nothing chosen, compared case-insensitively. A crop target that the crop never
                // wrote (the user backed out of it) counts as no image.
                if (new File(PickMe_selectedImagePath).length() == 0)
                    PickMe_selectedImagePath = "default";
                // Both PickMe keys are always written. Example: dialog color #00FF00 and no image
                // stores "#00FF00" and "default", so the reader has to prefer whichever one is not
                // "default".
                if (PickMe_selectedColor.equalsIgnoreCase("default") && PickMe_selectedImagePath.equalsIgnoreCase("default"))

                    Toast.makeText(getApplicationContext(), "Please select any one option", Toast.LENGTH_LONG).show();

                else {

                    editor = preferences.edit();
                    editor.putString("From", From);
                    editor.putString("PickMe_selectedColor", PickMe_selectedColor);
                    editor.putString("PickMe_selectedImagePath", PickMe_selectedImagePath);
                    editor.commit();
                    setOption1Layout(false);
                }

            }
        });

    }


    /**
     * Same flow as Option1 on the chooseme overlay, sharing the same PickMe fields and image
     * result path; only the views and the From value ("Option3" from onClick) differ.
     */
    public void Option3(final String From) {

        setOption3Layout(true);


        LinearLayout ln_Blurpaper = (LinearLayout) layout_main_option_chooseme.findViewById(R.id.ln_blurWallpaper);
        LinearLayout ln_BlurColor = (LinearLayout) layout_main_option_chooseme.findViewById(R.id.ln_blurChooseColor);
        LinearLayout ln_BlurIamDone = (LinearLayout) layout_main_option_chooseme.findViewById(R.id.ln_blurIAmDone);
        LinearLayout ln_BlurCancel = (LinearLayout) layout_main_option_chooseme.findViewById(R.id.ln_blurCancel);

        PickMe_selectedColor = "default";
        PickMe_selectedImagePath = "default";


        ln_BlurCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOption3Layout(false);

            }
        });

        ln_Blurpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(MediaStoreUtils.getPickImageIntent(SettingsActivity.this), REQUEST_PICTURE);
            }
        });


        ln_BlurColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenColorPickerDialog();
            }
        });

        ln_BlurIamDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same empty-crop check as Option1's Done: a crop target the cropper never
                // wrote reverts to "default" before validation.
                if (new File(PickMe_selectedImagePath).length() == 0)
                    PickMe_selectedImagePath = "default";
                if (PickMe_selectedColor.equalsIgnoreCase("default") && PickMe_selectedImagePath.equalsIgnoreCase("default"))
                    Toast.makeText(getApplicationContext(), "Please select any one option", Toast.LENGTH_LONG).show();
                else {

                    editor = preferences.edit();
                    editor.putString("From", From);
                    editor.putString("PickMe_selectedColor", PickMe_selectedColor);
                    editor.putString("PickMe_selectedImagePath", PickMe_selectedImagePath);
                    editor.commit();
                    setOption3Layout(false);
                }


            }
        });


    }

    /**
     * Opens the ten-swatch palette on top of the Option2 overlay. Because Option2 resets
     * SelectedColor, the preview starts white on the first opening in a session and shows the
     * swatch from later openings. Listeners are reinstalled on every call, replacing earlier ones
     * on the same views.
     */
    public void RandomColor() {

        layout_main_option_colorpicker.setVisibility(View.VISIBLE);
        txt_selectedColor = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_Selected);

        // Maps the stored key to its color resource; any other value, including "default", falls
        // to white.
        if (SelectedColor.equalsIgnoreCase("color1"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color1));
        else if (SelectedColor.equalsIgnoreCase("color2"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color2));
        else if (SelectedColor.equalsIgnoreCase("color3"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color3));
        else if (SelectedColor.equalsIgnoreCase("color4"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color4));
        else if (SelectedColor.equalsIgnoreCase("color5"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color5));
        else if (SelectedColor.equalsIgnoreCase("color6"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color6));
        else if (SelectedColor.equalsIgnoreCase("color7"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color7));
        else if (SelectedColor.equalsIgnoreCase("color8"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color8));
        else if (SelectedColor.equalsIgnoreCase("color9"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color9));
        else if (SelectedColor.equalsIgnoreCase("color10"))
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color10));
        else
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.white));

        final TextView txtOption1 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView1);
        txtOption1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a swatch always records its key, but the preview only changes while
                // random mode is off, so with random on the choice is stored without being shown.
                SelectedColor = "color1";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color1));
            }
        });


        final TextView txtOption2 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView2);
        txtOption2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color2";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color2));
            }
        });

        final TextView txtOption3 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView3);
        txtOption3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color3";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color3));
            }
        });

        final TextView txtOption4 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView4);
        txtOption4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color4";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color4));
            }
        });

        final TextView txtOption5 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView5);
        txtOption5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color5";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color5));
            }
        });

        final TextView txtOption6 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView6);
        txtOption6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color6";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color6));
            }
        });

        final TextView txtOption7 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView7);
        txtOption7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color7";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color7));
            }
        });

        final TextView txtOption8 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView8);
        txtOption8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color8";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color8));
            }
        });
        final TextView txtOption9 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView9);
        txtOption9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color9";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color9));
            }
        });
        final TextView txtOption10 = (TextView) layout_main_option_colorpicker.findViewById(R.id.Color_textView10);
        txtOption10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectedColor = "color10";
                if (!Checkbtn_status)
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.color10));
            }
        });

        final CheckBox chk_random = (CheckBox) layout_main_option_colorpicker.findViewById(R.id.CHK_Color);
        // setChecked runs before the new checkbox listener is attached, so the block below
        // repaints the tiles itself instead of relying on the listener.
        chk_random.setChecked(Checkbtn_status);
        if (Checkbtn_status) {
            txtOption1.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption2.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption3.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption4.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption5.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption6.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption7.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption8.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption9.setBackgroundColor(getResources().getColor(R.color.white));
            txtOption10.setBackgroundColor(getResources().getColor(R.color.white));
            txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            // setBackground needs API level 16; the selector drawables restore the colored tiles
            // that random mode blanked to white.
            txtOption1.setBackground(getResources().getDrawable(R.drawable.color1_selector));
            txtOption2.setBackground(getResources().getDrawable(R.drawable.color2_selector));
            txtOption3.setBackground(getResources().getDrawable(R.drawable.color3_selector));
            txtOption4.setBackground(getResources().getDrawable(R.drawable.color4_selector));
            txtOption5.setBackground(getResources().getDrawable(R.drawable.color5_selector));
            txtOption6.setBackground(getResources().getDrawable(R.drawable.color6_selector));
            txtOption7.setBackground(getResources().getDrawable(R.drawable.color7_selector));
            txtOption8.setBackground(getResources().getDrawable(R.drawable.color8_selector));
            txtOption9.setBackground(getResources().getDrawable(R.drawable.color9_selector));
            txtOption10.setBackground(getResources().getDrawable(R.drawable.color10_selector));
        }


        // The listener writes Checkbtn_status on every toggle, so the field has already changed by
        // the time Done or Cancel is pressed.
        chk_random.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Checkbtn_status = true;
                    txtOption1.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption2.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption3.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption4.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption5.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption6.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption7.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption8.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption9.setBackgroundColor(getResources().getColor(R.color.white));
                    txtOption10.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_selectedColor.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    Checkbtn_status = false;
                    txtOption1.setBackground(getResources().getDrawable(R.drawable.color1_selector));
                    txtOption2.setBackground(getResources().getDrawable(R.drawable.color2_selector));
                    txtOption3.setBackground(getResources().getDrawable(R.drawable.color3_selector));
                    txtOption4.setBackground(getResources().getDrawable(R.drawable.color4_selector));
                    txtOption5.setBackground(getResources().getDrawable(R.drawable.color5_selector));
                    txtOption6.setBackground(getResources().getDrawable(R.drawable.color6_selector));
                    txtOption7.setBackground(getResources().getDrawable(R.drawable.color7_selector));
                    txtOption8.setBackground(getResources().getDrawable(R.drawable.color8_selector));
                    txtOption9.setBackground(getResources().getDrawable(R.drawable.color9_selector));
                    txtOption10.setBackground(getResources().getDrawable(R.drawable.color10_selector));
                }

            }

        });

        LinearLayout ln_IamDone = (LinearLayout) layout_main_option_colorpicker.findViewById(R.id.ln_randomIamDone);
        ln_IamDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming a swatch clears the dialog color, so Option2's Done stores the
                // palette choice alone.
                PickMe_selectedColor = "default";
                Checkbtn_status = chk_random.isChecked();
                layout_main_option_colorpicker.setVisibility(View.INVISIBLE);
            }
        });


        LinearLayout ln_Cancel = (LinearLayout) layout_main_option_colorpicker.findViewById(R.id.ln_randomCancel);
        ln_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops the swatch choice only; the random flag keeps whatever the checkbox
                // last set.
                SelectedColor = "default";

                layout_main_option_colorpicker.setVisibility(View.INVISIBLE);

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a successful pick continues; a cancelled pick leaves the stored path as it was.
            if (requestCode == REQUEST_PICTURE) {
                if (resultCode == RESULT_OK) {
                    // createNewFile clears older files from aliashome, and createNewFile() below
                    // makes the target exist, empty, before the crop starts.
                    File f = createNewFile("CROP_");
                    try {
                        f.createNewFile();
                    } catch (IOException e) {

                        Log.e("io", e.getMessage());
                    }
                    Uri uri = Uri.fromFile(f);
                    // The crop output is sized from Launcher.MeasuredWidth and MeasuredHeight and
                    // saved to the target URI; the picked image comes from data.getData().
                    CropImageIntentBuilder cropImage = new CropImageIntentBuilder(1, 2, Launcher.MeasuredWidth, Launcher.MeasuredHeight, uri);
                    cropImage.setSourceImage(data.getData());
                    // The stored path is the crop target's, not the picked source's, so it names
                    // the file the cropper will write into. It is recorded before the crop
                    // activity starts; Done drops it while the file is still empty.
                    PickMe_selectedImagePath = getRealPathFromURI(uri);
                    Log.i("TAG", "our final Cropping Path");
                    // The cropper starts without a result callback, so this activity never learns
                    // when cropping ends; the Done handlers check the file length instead.
                    startActivity(cropImage.getIntent(this));
                }
            }
        } catch (Exception e) {
            // A failure anywhere above, for example a null data intent, is logged here and leaves
            // PickMe_selectedImagePath unchanged.
            Log.i("TAG", "Exception found##########################333" + e.toString());
        }

    }

    /**
     * Resolves a URI to a filesystem path through the MediaStore DATA column. A file: URI such as
     * the crop target has no content provider, so the query returns no cursor and the URI's own
     * path is used. An empty result path returns null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String PathValue = null;
        Log.i("TAG", "Installed Path" + contentUri.getPath());
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        String StringPath;
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            StringPath = cursor.getString(column_index);
        } else
            StringPath = null;

        if (StringPath == null)
            StringPath = contentUri.getPath();
        if (!StringPath.equals(""))
            PathValue = StringPath;
        return PathValue;
    }

    /**
     * Returns a fresh, uniquely named file in aliashome under external storage. mkdir creates only
     * that last directory, so the storage root must already exist.
     */
    private File createNewFile(String prefix) {
        if (prefix == null || "".equalsIgnoreCase(prefix)) {
            prefix = "IMG_";
        }
        File newDirectory = new File(Environment.getExternalStorageDirectory() + "/aliashome/");
        if (!newDirectory.exists()) {
            if (newDirectory.mkdir()) {
                Log.d(getClass().getName(), newDirectory.getAbsolutePath() + " directory created");
            }
        } else {
            Log.i("TAG", "Folder Deleted");
            // Each call empties the aliashome directory of earlier crop targets, but keeps the
            // file whose path is stored in preferences, the wallpaper in use.
            String saved = preferences.getString("PickMe_selectedImagePath", "default");
            // The comparison is on absolute paths. The saved value comes from Uri.fromFile on a
            // file built here, so it has the same form and the in-use wallpaper survives.
            for (File old : newDirectory.listFiles()) {
                if (!old.getAbsolutePath().equals(saved)) {
                    old.delete();
                }
            }
        }
        // The name is prefix + current millis + ".jpg", for example CROP_<millis>.jpg. Because the
        // directory was just emptied, a clash only happens if a file appears in between.
        File file = new File(newDirectory, (prefix + System.currentTimeMillis() + ".jpg"));
        // If the name is already taken, the old file is replaced by an empty one so the cropper
        // writes into a clean target.
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Deletes a directory tree depth-first and returns whether the top path itself was removed.
     * listFiles gives null for a plain file, which returns true without deleting it; a path that
     * does not exist returns false.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
            Log.i("TAG", "Folder Deleted");
        }
        return (path.delete());
    }


    /**
     * Back closes the innermost layer first: the palette only opens from inside Option2, so it is
     * checked inside that branch. Closing the palette this way keeps SelectedColor, unlike its
     * Cancel button.
     */
    @Override
    public void onBackPressed() {

        Log.i("TAG", "Inside on Backpressede");
        if (layout_main_option2.getVisibility() == View.VISIBLE) {
            if (layout_main_option_colorpicker.getVisibility() == View.VISIBLE) {
                layout_main_option_colorpicker.setVisibility(View.INVISIBLE);
            } else {
                setOption2Layout(false);
            }
        } else if (layout_main_option_pickme.getVisibility() == View.VISIBLE) {
            setOption1Layout(false);

        } else if (layout_main_option_chooseme.getVisibility() == View.VISIBLE) {
            setOption3Layout(false);

        } else {
            finish();
        }


    }


    /**
     * Shared by all three overlays; Option2 sets its gate before calling this, and cancelling the
     * dialog leaves every field unchanged.
     */
    public void OpenColorPickerDialog() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 10, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // keep only the RGB part of the picked color
                PickMe_selectedColor = String.format("#%06X", 0xffffff & color);
                Log.e(" Selected Color ---> ", "  " + PickMe_selectedColor);
            }
        });
        dialog.show();


    }


}
