/*
 * Tests the ring chooser, VoiceMainTabActivity, a tab group whose view pager hosts four child
 * activities: favourites, time reports, local music and recordings. The tests also cover the
 * volume screen VolSettingActivity and the file, media-store and recorder helpers beneath them.
 * open builds the group from an intent carrying the mode, volume and current ring URI, then gives
 * each tab the group as parent. The tap helpers click list rows and read each row's TrackHolder
 * tag, and a choice is checked through the last broadcast the app sent. Files are written under
 * the external storage folder Alarm_app, and a registered "media" provider supplies the media
 * store's rows.
 */
package org.zalravia.alarmlady.voiceui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.zalravia.alarm.AlarmPlayer;
import org.zalravia.alarm.FileUtils;
import org.zalravia.alarm.MediaLibrary;
import org.zalravia.alarm.VoiceRecorder;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

/** The ring chooser and its volume screen, opened as the editor opens them. */
@RunWith(RobolectricTestRunner.class)
public class RingChooserTest {
  /**
   * The fake provider returns songs only for this URI and the one system sound for any other.
   */
  static final Uri EXT = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
  /**
   * Seconds, as the media store's date_modified; the date check multiplies it by 1000.
   */
  static final long MODIFIED = 1700000000L;
  VoiceMainTabActivity group;

  @Before
  public void setUp() {
    String root = Environment.getExternalStorageDirectory() + "/Alarm_app/";
    // AppConfig folders are static and repointed for each test; creating them lets file() write
    // straight away.
    AppConfig.musicDir = root + "music";
    AppConfig.recordDir = root + "record";
    new File(AppConfig.musicDir).mkdirs();
    new File(AppConfig.recordDir).mkdirs();
    // Replaces the static FEATURE_FLAGS in Flags with a fake in which this sandbox flag is off,
    // for every test.
    FakeFeatureFlagsImpl f = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
    f.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
    ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", f);
    // Static press state of the record tab, reset so one test's press cannot carry into the next.
    TabSettingActivity.longPress = false;
    TabSettingActivity.timerPending = false;
  }

  /** As AlarmSetting.openVoiceChooser starts it. */
  void open(String mode, float vol, String uri) {
    // VoiceModes picks the opening page, VolumeValue seeds the volume, and the picked URI marks
    // the ring in use, which the delete test relies on.
    Intent i = new Intent(RuntimeEnvironment.getApplication(), VoiceMainTabActivity.class)
        .putExtra("VoiceModes", mode).putExtra("VolumeValue", vol)
        .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
    group = Robolectric.buildActivity(VoiceMainTabActivity.class, i).setup().get();
    for (int n = 1; n <= 4; n++) {
      // Tabs built through the LocalActivityManager have no parent on this host; setting it lets
      // their calls to getParent reach the group.
      shadowOf(tab(n)).setParent(group);
    }
  }

  Activity tab(int n) {
    // Tab ids are layout1 to layout4; any other id returns null.
    return group.getLocalActivityManager().getActivity("layout" + n);
  }

  static DataSource media(Uri uri) {
    DataSource d = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
    // Registers a 60000 ms clip with no preparation delay for the URI, so a MediaPlayer given it
    // can prepare and play.
    ShadowMediaPlayer.addMediaInfo(d, new ShadowMediaPlayer.MediaInfo(60000, 0));
    return d;
  }

  static File file(String dir, String name) throws Exception {
    File f = new File(dir, name);
    // Three bytes of content; the registered media info, not the bytes, is what playback uses.
    Files.write(f.toPath(), new byte[] {1, 2, 3});
    media(Uri.fromFile(f));
    return f;
  }

  /** Taps row pos of a list tab; a null row is made by the tab's adapter. */
  static View tap(TabFavorActivity t, int pos, View row) {
    if (row == null) {
      // Passing back a row from an earlier tap taps the same row again, which is how the tests
      // toggle play and stop.
      row = t.adapter.getView(pos, null, t.listView);
    }
    t.listView.performItemClick(row, pos, 0);
    // Runs work the click posted; tapReport does not idle, so anything it posts stays queued.
    ShadowLooper.idleMainLooper();
    return row;
  }

  static View tapReport(Activity t, int pos, View row) {
    ListView list = t.findViewById(R.id.timeReportListView);
    if (row == null) {
      row = list.getAdapter().getView(pos, null, list);
    }
    list.performItemClick(row, pos, 0);
    return row;
  }

  static TrackHolder holder(View row) {
    return (TrackHolder) row.getTag();
  }

  static String title(View row) {
    return holder(row).titleView.getText().toString();
  }

  static int alarmVolume(View v) {
    // Reads the real alarm-stream level, showing what the player set; the host's alarm stream
    // maximum is 7.
    return ((AudioManager) v.getContext().getSystemService(Context.AUDIO_SERVICE))
        .getStreamVolume(AudioManager.STREAM_ALARM);
  }

  static long[] vibration(Context c) {
    return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
  }

  /** What AlarmSetting.SubUIMessageReceiver gets. */
  static Intent toEditor() {
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    // Takes the newest broadcast only, so each check must follow the action that sent it.
    Intent last = sent.get(sent.size() - 1);
    assertEquals("SUBUI_RING_SETTING_INTENAL_ACTION", last.getAction());
    return last;
  }

  static void assertChoice(String mode, String name, Uri uri) {
    Intent got = toEditor();
    assertEquals(mode, got.getStringExtra("VoiceModes"));
    assertEquals(name, got.getStringExtra("ChoiceRingNameStr"));
    // The report tab sends no URI, so this compares against null there.
    assertEquals(uri, got.getParcelableExtra("uri"));
  }

  static void touch(View v, int action) {
    // A touch at (0, 0) with the given action, delivered through the view's touch handling.
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
  }

  static void clickDialog(int which) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void chooserOpensOnModeTabSwitchesAndCloses() throws Exception {
    // Each mode maps to the page at the same index: both report modes open page 1, both local
    // modes page 2, and an unknown mode falls back to page 0.
    String[] modes = {"favor", "语音报时", "音乐语音报时", "自选铃声", "自选歌曲", "MyRecord", "其他"};
    int[] pages = {0, 1, 1, 2, 2, 3, 0};
    int[] titles = {R.id.favor_tv, R.id.reporttime_tv, R.id.localmusicandring_tv, R.id.setting_tv};
    file(AppConfig.musicDir, "bell.mp3");
    for (int i = 0; i < modes.length; i++) {
      open(modes[i], 0.6f, "file:///x");
      assertEquals(modes[i], pages[i], VoiceMainTabActivity.viewPager.getCurrentItem());
      // The current page's title is drawn black.
      assertEquals(Color.BLACK, ((TextView) group.findViewById(titles[pages[i]])).getCurrentTextColor());
    }
    // Starts playback in the favourites tab, a report in the report tab and recording in the
    // record tab, so the page switch below must stop all three.
    View song = tap((TabFavorActivity) tab(1), 0, null);
    View report = tapReport(tab(2), 0, null);
    TabSettingActivity rec = (TabSettingActivity) tab(4);
    touch(rec.findViewById(R.id.ringSettingButton), MotionEvent.ACTION_DOWN);
    // Cancelled so the two-second timer cannot fire on the Timer's own thread during the test.
    rec.micTimerTask.cancel();
    assertTrue(AlarmPlayer.getInstance().isPlaying());
    assertTrue(VoiceRecorder.getInstance().isRecording());

    group.findViewById(R.id.setting_tv).performClick();
    assertEquals(3, VoiceMainTabActivity.viewPager.getCurrentItem());
    assertEquals(Color.BLACK, ((TextView) group.findViewById(R.id.setting_tv)).getCurrentTextColor());
    // A title not on the current page turns grey, 0xFFADADAD.
    assertEquals(0xFFADADAD, ((TextView) group.findViewById(R.id.favor_tv)).getCurrentTextColor());
    assertFalse(AlarmPlayer.getInstance().isPlaying());
    assertFalse(VoiceRecorder.getInstance().isRecording());
    assertEquals(View.INVISIBLE, holder(song).chooseButton.getVisibility());
    assertEquals(View.INVISIBLE, holder(report).chooseButton.getVisibility());

    group.findViewById(R.id.title_tv).performClick();
    assertTrue(group.isFinishing());
    // Clears the finishing flag so the second close button is proven on its own.
    shadowOf(group).resetIsFinishing();
    group.findViewById(R.id.icon_iv).performClick();
    assertTrue(group.isFinishing());
  }

  @Test
  public void favorTabPlaysStopsAndChooses() throws Exception {
    File bell = file(AppConfig.musicDir, "bell.mp3");
    // Not an audio file, so the favourites list holds only the bell.
    new File(AppConfig.musicDir, "notes.txt").createNewFile();
    open("favor", 0.6f, "file:///x");
    TabFavorActivity fav = (TabFavorActivity) tab(1);
    assertEquals(1, fav.adapter.getCount());
    View row = tap(fav, 0, null);
    assertEquals("bell", title(row));
    assertTrue(AlarmPlayer.getInstance().isPlaying());
    assertEquals(4, alarmVolume(row)); // 0.6 of the alarm stream's 7
    assertEquals(View.VISIBLE, holder(row).chooseButton.getVisibility());
    // A second tap on the playing row stops it and hides its choose button; a third tap starts it
    // again.
    tap(fav, 0, row);
    assertFalse(AlarmPlayer.getInstance().isPlaying());
    assertEquals(View.INVISIBLE, holder(row).chooseButton.getVisibility());
    tap(fav, 0, row);
    holder(row).chooseButton.performClick();
    // The mp3 extension is cut from the chosen name, while the URI keeps the full file.
    assertChoice("favor", "bell", Uri.fromFile(bell));
    // On this host a child's finish() stops at the child; on a device it finishes the group.
    assertTrue(fav.isFinishing());
  }

  @Test
  public void timeReportTabPlaysStopsAndChooses() throws Exception {
    DataSource music = media(Uri.parse(AppConfig.mediaUri));
    DataSource speech = media(Uri.parse("android.resource://org.zalravia.alarmlady/raw/def_music"));
    open("语音报时", 0.6f, "file:///x");
    Activity rep = tab(2);
    ((AudioManager) rep.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
    assertEquals(2, ((ListView) rep.findViewById(R.id.timeReportListView)).getCount());
    View row = tapReport(rep, 0, null);
    assertEquals("音乐语音报时", title(row));
    // Row 0 plays AppConfig.mediaUri; row 1 plays the def_music resource.
    assertEquals(music, shadowOf(TabTimeReportActivity.mediaPlayer).getDataSource());
    assertEquals(4, alarmVolume(row));
    assertEquals(View.VISIBLE, holder(row).chooseButton.getVisibility());
    tapReport(rep, 0, row);
    assertEquals(View.INVISIBLE, holder(row).chooseButton.getVisibility());
    assertEquals(5, alarmVolume(row));
    View row2 = tapReport(rep, 1, null);
    assertEquals("语音报时", title(row2));
    assertEquals(speech, shadowOf(TabTimeReportActivity.mediaPlayer).getDataSource());
    holder(row2).chooseButton.performClick();
    // A report choice carries no URI, only the mode and the row's name.
    assertChoice("语音报时", "语音报时", null);
    assertTrue(rep.isFinishing());
  }

  /**
   * The media store as the test fills it: two songs (one in the music folder) and, last, an entry
   * with no file path; one system sound.
   */
  static void mediaStore(String songPath) {
    // Registered for authority media, so the app's content resolver queries reach this provider.
    ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
      public boolean onCreate() { return true; }
      public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        if (!u.equals(EXT)) {
          MatrixCursor in = new MatrixCursor(new String[] {"title", "_data"});
          in.addRow(new Object[] {"Beep", "/system/media/audio/alarms/Beep.ogg"});
          return in;
        }
        MatrixCursor ext = new MatrixCursor(new String[] {"_id", "_display_name", "title",
            "duration", "artist", "album", "year", "mime_type", "_size", "_data", "date_modified"});
        // 205000 ms shows as 03:25; 3500000 bytes as 3.33M; a null year is allowed.
        ext.addRow(new Object[] {1, "song.mp3", "Song", 205000, "A", "B", null, "audio/mpeg",
            3500000, songPath, MODIFIED});
        ext.addRow(new Object[] {2, "bell.mp3", "Bell", 1000, "A", "B", 2020, "audio/mpeg",
            12345678, AppConfig.musicDir + "/bell.mp3", MODIFIED});
        // No file path, so the test expects this row to be left out of every list.
        ext.addRow(new Object[] {3, "gone.mp3", "Gone", 1000, "A", "B", null, "audio/mpeg", 1, null,
            MODIFIED});
        return ext;
      }
      public String getType(Uri u) { return null; }
      public Uri insert(Uri u, ContentValues v) { return null; }
      public int delete(Uri u, String s, String[] a) { return 0; }
      public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    });
  }

  @Test
  public void localMusicTabListsStoreSongsThenSoundsAndChooses() throws Exception {
    // A file name with no extension, chosen by its whole name.
    String song = Environment.getExternalStorageDirectory() + "/Music/song";
    mediaStore(song);
    media(Uri.fromFile(new File(song)));
    open("自选歌曲", 0.6f, "file:///x");
    TabFavorActivity local = (TabFavorActivity) tab(3);
    // Two rows: the store song outside the music folder, then the system sound; bell, inside the
    // music folder, and the pathless row are absent.
    assertEquals(2, local.adapter.getCount());
    View sound = local.adapter.getView(1, null, local.listView);
    assertEquals("Beep", title(sound));
    assertEquals("短铃声", ((RingListAdapter.TrackRow) holder(sound)).infoView.getText().toString());
    View row = tap(local, 0, null);
    assertEquals("song", title(row));
    assertEquals("时长：03:25", ((RingListAdapter.TrackRow) holder(row)).infoView.getText().toString());
    assertTrue(AlarmPlayer.getInstance().isPlaying());
    holder(row).chooseButton.performClick();
    assertChoice("自选歌曲", "song", Uri.fromFile(new File(song)));
  }

  @Test
  public void myRecordsTabRecordsNamesSavesAndChooses() throws Exception {
    open("MyRecord", 0.6f, "file:///x");
    TabSettingActivity rec = (TabSettingActivity) tab(4);
    View button = rec.findViewById(R.id.ringSettingButton);
    touch(button, MotionEvent.ACTION_DOWN);
    assertTrue(VoiceRecorder.getInstance().isRecording());
    TimerTask twoSeconds = rec.micTimerTask; // fires here, not on the Timer's thread
    twoSeconds.cancel();
    // Run by hand to mark the two seconds as passed before release.
    twoSeconds.run();
    // The device's recorder writes the file; this host's does not.
    Files.write(new File(VoiceRecorder.getInstance().getOutputPath()).toPath(), new byte[] {7, 8});
    touch(button, MotionEvent.ACTION_UP);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    String name = ((EditText) shadowOf(ask).getView()).getText().toString();
    // Default name is 我的录音 followed by six two-digit fields joined by dashes.
    assertTrue(name, name.matches("我的录音\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
    name = "晨练";
    ((EditText) shadowOf(ask).getView()).setText(name);
    // Confirming saves the recording under the typed name with a .3gp extension, keeping the
    // recorded bytes.
    clickDialog(AlertDialog.BUTTON_POSITIVE);
    File saved = new File(AppConfig.recordDir, name + ".3gp");
    assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(saved.toPath()));
    assertEquals(1, rec.adapter.getCount());
    // Registered so the saved recording can be played when tapped.
    media(Uri.fromFile(saved));
    View row = tap(rec, 0, null);
    assertEquals(name, title(row));
    holder(row).chooseButton.performClick();
    assertChoice("MyRecord", name, Uri.fromFile(saved));
  }

  @Test
  public void volumeScreenSetsAndChooserPassesIt() {
    open("favor", 0.6f, "file:///x");
    group.findViewById(R.id.icon_ringsetting).performClick();
    // The volume button starts VolSettingActivity for a result; the test builds that screen from
    // the captured intent.
    ShadowActivity.IntentForResult asked = shadowOf(group).getNextStartedActivityForResult();
    VolSettingActivity vol =
        Robolectric.buildActivity(VolSettingActivity.class, asked.intent).setup().get();
    SeekBar bar = vol.findViewById(R.id.seekBarVolSetting);
    // Volume 0.6 shows as progress 6 on the bar; progress 3 becomes 0.3.
    assertEquals(6, bar.getProgress());
    bar.setProgress(3);
    shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    assertEquals(0.3f, shadowOf(vol).getResultIntent().getFloatExtra("VolumeValue", -1), 1e-6);
    vol.findViewById(R.id.icon_ringsetting).performClick();
    assertTrue(vol.isFinishing());
    assertEquals(AppConfig.resultCodeSaved, shadowOf(vol).getResultCode());
    // Delivers the result to the group as the framework would, which updates its volume and its
    // own result.
    shadowOf(group).receiveResult(asked.intent, AppConfig.resultCodeSaved, shadowOf(vol).getResultIntent());
    assertEquals(0.3f, group.getVolume(), 1e-6);
    assertEquals(AppConfig.resultCodeSaved, shadowOf(group).getResultCode());
    assertEquals(0.3f, shadowOf(group).getResultIntent().getFloatExtra("VolumeValue", -1), 1e-6);
  }

  // Rules beneath the jobs.

  @Test
  public void zeroVolumeWarnsAndVibratesInsteadOfPlaying() throws Exception {
    file(AppConfig.musicDir, "bell.mp3");
    open("favor", 0f, "file:///x");
    View row = tap((TabFavorActivity) tab(1), 0, null);
    assertEquals("音量为0，请先调高音量", ShadowToast.getTextOfLatestToast());
    // Zero volume: a toast and a 200 ms vibration instead of playback.
    assertArrayEquals(new long[] {0, 200}, vibration(group));
    assertFalse(AlarmPlayer.getInstance().isPlaying());
    assertEquals(View.INVISIBLE, holder(row).chooseButton.getVisibility());
    // Clears the recorded pattern so the next check proves the report tab vibrated too.
    ShadowVibrator.reset();
    int toasts = ShadowToast.shownToastCount();
    View report = tapReport(tab(2), 1, null);
    assertTrue(ShadowToast.shownToastCount() > toasts);
    assertArrayEquals(new long[] {0, 200}, vibration(group));
    assertEquals(View.INVISIBLE, holder(report).chooseButton.getVisibility());
  }

  @Test
  public void shortPressToastsTooShortAndSavesNothing() {
    open("MyRecord", 0.6f, "file:///x");
    TabSettingActivity rec = (TabSettingActivity) tab(4);
    View button = rec.findViewById(R.id.ringSettingButton);
    touch(button, MotionEvent.ACTION_DOWN);
    rec.micTimerTask.cancel(); // released before the two seconds
    touch(button, MotionEvent.ACTION_UP);
    assertEquals("录音时间太短，请按住至少两秒", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // Release clears the timer task, so a later press starts from scratch.
    assertNull(rec.micTimerTask);
    assertEquals(0, rec.adapter.getCount());
  }

  @Test
  public void longPressDeletesRecordButRefusesRingInUse() throws Exception {
    File used = file(AppConfig.recordDir, "used.3gp");
    File old = file(AppConfig.recordDir, "old.3gp");
    // The used file is passed as the ring in use, so deleting it must be refused.
    open("MyRecord", 0.6f, Uri.fromFile(used).toString());
    TabSettingActivity rec = (TabSettingActivity) tab(4);
    for (File f : new File[] {old, used}) {
      // Row order is not assumed; the position is found by path. Old is deleted first, then used
      // is tried.
      int pos = rec.adapter.items.get(0).get(AppConfig.COLUMN_PATH).equals(f.getPath()) ? 0 : 1;
      View row = rec.adapter.getView(pos, null, rec.listView);
      rec.listView.getOnItemLongClickListener().onItemLongClick(rec.listView, row, pos, 0);
      clickDialog(AlertDialog.BUTTON_POSITIVE);
    }
    assertFalse(old.exists());
    assertTrue(used.exists());
    assertEquals(1, rec.adapter.getCount());
    assertEquals("used", rec.adapter.items.get(0).get(AppConfig.COLUMN_FILE));
    assertEquals("不能删除正在使用的铃声", ShadowToast.getTextOfLatestToast());
  }

  static VolSettingActivity volumeScreen() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), VolSettingActivity.class)
        .putExtra("VolumeValue", 0.5f);
    return Robolectric.buildActivity(VolSettingActivity.class, i).setup().get();
  }

  @Test
  public void volumeMuteReturnsZeroAndOtherButtonsCloseWithoutResult() {
    for (int id : new int[] {R.id.voice_setting_hiden_body, R.id.title_tv, R.id.icon_iv}) {
      VolSettingActivity vol = volumeScreen();
      vol.findViewById(id).performClick();
      assertTrue(vol.isFinishing());
      // These three buttons close the screen without a saved result.
      assertEquals(Activity.RESULT_CANCELED, shadowOf(vol).getResultCode());
    }
    VolSettingActivity vol = volumeScreen();
    // Mute sets progress 0, saves a volume of 0 as the result and vibrates for 200 ms.
    vol.findViewById(R.id.sound_ico_mute_img).performClick();
    assertEquals(0, ((SeekBar) vol.findViewById(R.id.seekBarVolSetting)).getProgress());
    assertEquals(AppConfig.resultCodeSaved, shadowOf(vol).getResultCode());
    assertEquals(0f, shadowOf(vol).getResultIntent().getFloatExtra("VolumeValue", -1), 0);
    assertArrayEquals(new long[] {0, 200}, vibration(vol));
  }

  @Test
  public void fileUtilsExtensionAudioFilterAndCopy() throws Exception {
    // Text after the last dot, lower-cased; no dot or null gives "".
    assertEquals("mp3", FileUtils.getExtension("Song.MP3"));
    assertEquals("gz", FileUtils.getExtension("a.tar.gz"));
    assertEquals("", FileUtils.getExtension("noext"));
    assertEquals("", FileUtils.getExtension(null));
    assertTrue(FileUtils.isAudioExtension("wma") && FileUtils.isAudioExtension("aac"));
    // Matching is case-sensitive, so uppercase MP3 is rejected here.
    assertFalse(FileUtils.isAudioExtension("ogg") || FileUtils.isAudioExtension("MP3")
        || FileUtils.isAudioExtension(null));
    File from = new File(AppConfig.musicDir, "from");
    File to = new File(AppConfig.musicDir, "to");
    byte[] data = new byte[5000];
    data[4999] = 9;
    Files.write(from.toPath(), data);
    // Destination already holds 9000 bytes; matching the 5000-byte source proves the copy
    // truncates it, and data[4999] checks the last byte.
    Files.write(to.toPath(), new byte[9000]);
    FileUtils.copyFile(from.getPath(), to.getPath());
    assertArrayEquals(data, Files.readAllBytes(to.toPath()));
    List<String[]> none = new ArrayList<>();
    // A missing folder leaves the list empty without throwing.
    FileUtils.scanAudioFiles(RuntimeEnvironment.getApplication(), none, AppConfig.musicDir + "/none");
    assertTrue(none.isEmpty());
  }

  @Test
  public void favorListKeepsAudioFilesAndCutsMp3Names() throws Exception {
    File bell = file(AppConfig.musicDir, "bell.mp3");
    File tune = file(AppConfig.musicDir, "tune.WMA");
    file(AppConfig.musicDir, "notes.txt");
    Map<Object, Object> rows = new HashMap<>();
    for (Map<String, Object> item : new RingListAdapter(RuntimeEnvironment.getApplication()).items) {
      rows.put(item.get(AppConfig.COLUMN_FILE), item.get("info"));
    }
    // Only mp3 names lose their extension; tune.WMA is kept whole and listed as audio despite the
    // capitals, and the .txt file is dropped.
    assertEquals(Map.of("bell", bell.getPath(), "tune.WMA", tune.getPath()), rows);
  }

  @Test
  public void mediaLibraryRowsUnderAndOutsideAFolder() {
    String song = "/sdcard/Music/song.mp3";
    mediaStore(song);
    Context c = RuntimeEnvironment.getApplication();
    MediaLibrary library = new MediaLibrary(c);
    List<String[]> under = new ArrayList<>();
    library.addItemsUnder(AppConfig.musicDir, under);
    List<String[]> outside = new ArrayList<>();
    library.addItemsOutside(AppConfig.musicDir, outside);
    // Formatted in the default time zone, matching how MediaLibrary shows the date.
    String date = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(MODIFIED * 1000));
    assertEquals(1, under.size());
    // Sizes are cut, not rounded: 12345678 bytes is 11.77 MiB, shown as 11.7M, and 3.338 shows as
    // 3.33M.
    assertArrayEquals(new String[] {"bell.mp3", "11.7M", date, "00:01",
        AppConfig.musicDir + "/bell.mp3"}, under.get(0));
    assertEquals(1, outside.size());
    assertArrayEquals(new String[] {"song.mp3", "3.33M", date, "03:25", song}, outside.get(0));
  }

  @Test
  public void recordListNamesAndMediaListing() throws Exception {
    for (String name : new String[] {"memo.3gp", "tmp.3gp", "note.txt", "UP.3GP"}) {
      file(AppConfig.recordDir, name);
    }
    VoiceRecorder r = VoiceRecorder.getInstance();
    List<String> names = r.listMediaNames(AppConfig.recordDir);
    Collections.sort(names);
    // Only lowercase .3gp names are listed; UP.3GP and note.txt are not.
    assertEquals(Arrays.asList("memo.3gp", "tmp.3gp"), names);
    assertTrue(r.listMediaPaths(AppConfig.recordDir).contains(AppConfig.recordDir + "/memo.3gp"));
    assertTrue(r.listMediaNames(AppConfig.recordDir + "/none").isEmpty());
    VoiceMainTabActivity.ringtoneUri = "file:///x";
    SavedRecordAdapter list = new SavedRecordAdapter(RuntimeEnvironment.getApplication());
    // The recorder lists tmp.3gp, but the adapter shows only memo.
    assertEquals(1, list.getCount());
    assertEquals("memo", list.items.get(0).get(AppConfig.COLUMN_FILE));
    assertEquals("路径：" + AppConfig.recordDir + "/memo.3gp", list.items.get(0).get("info"));
    VoiceMainTabActivity.ringtoneUri = "/storage/Alarm_app/record/memo.3gp";
    list = new SavedRecordAdapter(RuntimeEnvironment.getApplication());
    // A row matching ringtoneUri shows the in-use text in place of its path.
    assertEquals("当前使用的铃声", list.items.get(0).get("info"));
  }
}
