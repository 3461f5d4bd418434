/*
 * Drives the promotion module end to end under Robolectric. A local AdServer answers every HTTP
 * request. Each test begins with launch, which starts the Text activity and waits for its first
 * downloads. It then works the promo screen, the exit dialog, the more-games list or the offer
 * wall through their views and the intents they start. XTAD keeps its game lists in static fields,
 * so the tests read those shared lists. Background work is advanced by await, which alternates
 * idling the main looper with short real sleeps.
 */
package com.bratatro.coreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bratatro.coreads.gmiles.Dialog_Enter;
import com.bratatro.coreads.gmiles.R;
import com.bratatro.coreads.gmiles.RoteContentView;
import com.bratatro.coreads.gmiles.XTAD;
import com.bratatro.coreads.gmiles.util.DataStore;
import com.bratatro.coreads.gmiles.util.DisplayCache;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * Each job as a game meets it: Text launched against the stand-in ad server, with Gift Racer
 * installed, so the new list is Snow Puzzle, Elf Runner and the exit list adds Ice Blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTest {
	/**
	 * Prefix of the picture URLs; the AdServer answers them by their last path segment, and
	 * DisplayCache files them under the full URL.
	 */
	static final String IMG = "http://ads-api.example/img/";
	/**
	 * The store search URL the tests expect when no game URL is known.
	 */
	static final String SEARCH = "market://search?q=pub:SamplePublisher";
	static AdServer server;
	ActivityController<Text> controller;
	Text text;
	/** The Dialog_Enter intents that the launch started, in order. */
	List<Intent> promos = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AdServer();
		// Plain-HTTP HttpURLConnection requests go through the proxy named by these JVM
		// properties, so every http host the module uses reaches the loopback AdServer on its free
		// port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Polls done until it is true, failing after 15 seconds of wall time. Each round advances the
	 * main looper by 10 ms of virtual time so posted callbacks run, then sleeps 10 ms so
	 * background download threads can progress.
	 */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idleFor(10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void launch() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.giftracer";
		// Marks Gift Racer as installed, which the first test expects to drop from the new list.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		controller = Robolectric.buildActivity(Text.class).setup();
		text = controller.get();
		DisplayCache disk = new DisplayCache();
		// The first and third pictures reaching the disk cache shows that the launch's downloads
		// are done.
		await(() -> disk.checkFileExist(IMG + "g1.png") && disk.checkFileExist(IMG + "g3.png"));
		// Runs what those downloads posted back, which starts the two promo activities.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity hands back the latest intent first, so inserting each at index 0
		// leaves promos in start order.
		promos.add(0, started());
		promos.add(0, started());
	}

	Intent started() {
		return shadowOf(text).getNextStartedActivity();
	}

	static void assertStore(String url, Intent intent) {
		assertEquals(url, intent.getDataString());
		assertEquals("com.android.vending.AssetBrowserActivity", intent.getComponent().getClassName());
	}

	/**
	 * The pictures differ in width (40, 36 and 20 px), so the width tells which game's picture a
	 * view shows.
	 */
	static void assertPicture(int width, Drawable drawable) {
		assertEquals(width, ((BitmapDrawable) drawable).getBitmap().getWidth());
	}

	static <T extends View> T view(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	@Test
	public void launchKeepsGamesNotInstalledCachesThemAndOpensThePromoScreen() {
		launch();
		assertEquals(2, XTAD.apps_new.size());
		assertEquals("Snow Puzzle", XTAD.apps_new.get(0).getName());
		assertEquals("Elf Runner", XTAD.apps_new.get(1).getName());
		assertEquals(3, XTAD.apps_all.size());
		assertTrue(DataStore.getNewJsonString(text).contains("Gift Racer"));
		assertTrue(DataStore.getAllJsonString(text).contains("Ice Blocks"));
		DisplayCache disk = new DisplayCache();
		assertEquals(40, disk.getBitmapFromDisk(IMG + "g1.png").getWidth());
		assertEquals(Dialog_Enter.class.getName(), promos.get(0).getComponent().getClassName());
		assertEquals(0, promos.get(0).getFlags());
		// The two launch intents differ only in flags, 0 and 1; the promo test opens each of them.
		assertEquals(1, promos.get(1).getFlags());
		// an emptied list is refilled from the saved JSON
		XTAD.apps_new.clear();
		text.xtad.showDialog();
		assertEquals(2, XTAD.apps_new.size());
		assertEquals(Dialog_Enter.class.getName(), started().getComponent().getClassName());

		// Destroying the activity is expected to null the static list and delete the cached
		// pictures, after which showDialog starts nothing.
		controller.destroy();
		assertNull(XTAD.apps_new);
		assertFalse(disk.checkFileExist(IMG + "g1.png"));
		text.xtad.showDialog();
		assertNull(started());
	}

	@Test
	public void promoScreenTurnsInOpensTheGameAndClosesWhenTurnedOut() {
		launch();
		Dialog_Enter promo = Robolectric.buildActivity(Dialog_Enter.class, promos.get(0)).setup().get();
		// The content root holds the Rote3DView, whose first child is the turning RoteContentView.
		ViewGroup rote = (ViewGroup) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
		RoteContentView content = (RoteContentView) rote.getChildAt(0);
		assertPicture(40, content.iv_content.getDrawable());
		// One second covers the 500 ms turn-in, after which rotationY rests at 0.
		idleFor(1000);
		assertEquals(0f, content.getRotationY(), 0f);

		content.iv_content.performClick();
		assertStore("market://details?id=com.example.snowpuzzle", shadowOf(promo).getNextStartedActivity());
		// Finishing waits for the 500 ms turn-out, so the activity stays open until the looper is
		// advanced.
		assertFalse(promo.isFinishing());
		idleFor(1000);
		assertTrue(promo.isFinishing());

		// The intent with flags 1 handles back the same way: it turns out first and finishes
		// afterwards.
		Dialog_Enter web = Robolectric.buildActivity(Dialog_Enter.class, promos.get(1)).setup().get();
		idleFor(1000);
		web.onBackPressed();
		assertFalse(web.isFinishing());
		idleFor(1000);
		assertTrue(web.isFinishing());
	}

	@Test
	public void promoScreenClosesAtOnceWithNoGames() {
		launch();
		// Destroy nulls XTAD's static list, so a promo screen built afterwards finishes during
		// setup.
		controller.destroy();
		assertTrue(Robolectric.buildActivity(Dialog_Enter.class, promos.get(0)).setup().get().isFinishing());
	}

	@Test
	public void exitDialogShowsTheNextGameInRotation() {
		launch();
		text.xtad.showBigImageExit(false);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		ImageView splash = view(exit, R.id.splash);
		assertPicture(40, splash.getDrawable());
		// The first show saves rotation index 0, which picks the first game and its 40 px picture.
		assertEquals(0, DataStore.getShowPosition(text));
		splash.performClick();
		assertStore("market://details?id=com.example.snowpuzzle", started());
		((View) view(exit, R.id.no)).performClick();
		assertFalse(exit.isShowing());

		// A second XTAD with the same URLs acts as a later launch; its show moves the saved index
		// to 1, the next game's 36 px picture.
		XTAD next = new XTAD(text, text.jfnew, text.jfall, text.jfexit, text.jfads);
		next.start();
		await(() -> XTAD.apps_new.size() == 2);
		next.showBigImageExit(false);
		exit = ShadowDialog.getLatestDialog();
		assertPicture(36, ((ImageView) view(exit, R.id.splash)).getDrawable());
		assertEquals(1, DataStore.getShowPosition(text));
		((View) view(exit, R.id.more)).performClick();
		assertFalse(exit.isShowing());
		// The more button swaps the exit dialog for the more-games dialog that holds the grid.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null);
	}

	@Test
	public void exitDialogWithNoGamesShowsTheDefaultPictureThatOpensMoreGames() {
		launch();
		// Never started, so it has no games and falls back to the deflaut drawable, which opens
		// more games when clicked.
		XTAD empty = new XTAD(text, text.jfnew, text.jfall, text.jfexit, text.jfads);
		empty.showBigImageExit(false);
		ImageView splash = view(ShadowDialog.getLatestDialog(), R.id.splash);
		assertEquals(R.drawable.deflaut, shadowOf(splash.getDrawable()).getCreatedFromResId());
		splash.performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null);

		// Even after stop, the default picture is still what the dialog shows.
		empty.stop();
		empty.showBigImageExit(false);
		splash = view(ShadowDialog.getLatestDialog(), R.id.splash);
		assertEquals(R.drawable.deflaut, shadowOf(splash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreGamesShowsTheExitListAndActsOnIt() {
		launch();
		text.xtad.addJFQ();
		// addJFQ loads the exit list in the background; a last URL ending in iceblocks marks it as
		// loaded.
		await(() -> text.xtad.showlasturl().endsWith("iceblocks"));
		text.xtad.More();
		Dialog more = ShadowDialog.getLatestDialog();
		// More() keeps the rate row hidden, while showMore(true) shows it.
		assertEquals(View.INVISIBLE, ((View) view(more, R.id.rate_bg)).getVisibility());
		GridView grid = view(more, R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// getView is called directly with no recycled view, so the cell is freshly inflated from
		// icon_item.
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("Elf Runner", ((TextView) item.findViewById(R.id.appname)).getText().toString());
		assertEquals("Run through the workshop", ((TextView) item.findViewById(R.id.content)).getText().toString());
		assertEquals(3f, ((RatingBar) item.findViewById(R.id.ratestar)).getRating(), 0f);
		ImageView icon = item.findViewById(R.id.sItemIcon);
		// The icon arrives through Volley in the background; a width of 36 px means it is Elf
		// Runner's picture.
		await(() -> icon.getDrawable().getIntrinsicWidth() == 36);

		// Elf Runner's URL is a web page, opened by an implicit intent with no component, while
		// Ice Blocks opens in the store.
		grid.performItemClick(item, 1, 1);
		Intent web = started();
		assertEquals("http://games.example/play?id=com.example.elfrunner", web.getDataString());
		assertNull(web.getComponent());
		grid.performItemClick(item, 2, 2);
		assertStore("market://details?id=com.example.iceblocks", started());

		((View) view(more, R.id.button4)).performClick();
		assertFalse(more.isShowing());
		// button4 starts a chooser whose wrapped intent carries share text ending in the app's own
		// store id.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.tordalor.christmaspuzzle"));

		text.xtad.showMore(true);
		more = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, ((View) view(more, R.id.rate_bg)).getVisibility());
		((View) view(more, R.id.button3)).performClick();
		assertFalse(more.isShowing());
		assertStore("market://details?id=com.tordalor.christmaspuzzle", started());
	}

	/**
	 * Eight fresh ImageViews, one for each slot that showRootView fills.
	 */
	ImageView[] slots(Activity activity) {
		ImageView[] slots = new ImageView[8];
		for (int i = 0; i < 8; i++) {
			slots[i] = new ImageView(activity);
		}
		return slots;
	}

	void showRootView(XTAD xtad, ImageView[] s) {
		xtad.showRootView(text, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7]);
	}

	@Test
	public void offerWallFillsTheSlotsAndGivesTheAdsNumber() {
		launch();
		boolean[] adsLoaded = new boolean[1];
		// The callback runs once the ads answer has been handled, and it is the signal the waits
		// below rely on.
		text.xtad.setResultForDownads(() -> adsLoaded[0] = true);
		text.xtad.addJFQ();
		ImageView[] slots = slots(text);
		showRootView(text.xtad, slots);
		await(() -> adsLoaded[0] && slots[7].getDrawable() != null && slots[0].getDrawable() != null
				&& slots[1].getDrawable() != null);
		// The ads answer gives 3 and the last URL is Ice Blocks; slot 0 shows the 20 px picture,
		// slot 1 shows 36 px, slot 7 shows 40 px, and three files land in Temp.
		assertEquals(3, text.xtad.getads());
		assertEquals("market://details?id=com.example.iceblocks", text.xtad.showlasturl());
		assertEquals(20, slots[0].getDrawable().getIntrinsicWidth());
		assertEquals(36, slots[1].getDrawable().getIntrinsicWidth());
		assertEquals(40, slots[7].getDrawable().getIntrinsicWidth());
		assertEquals(3, new File(Environment.getExternalStorageDirectory(), "Temp").list().length);
		slots[0].performClick();
		assertStore("market://details?id=com.example.iceblocks", started());
		slots[7].performClick();
		assertStore("market://details?id=com.example.snowpuzzle", started());
	}

	@Test
	public void offerWallFallsBackWhenTheAnswersAreWrongOrMissing() {
		launch();
		// the exit answer is not JSON, and the ads answer is not a number
		XTAD wrong = new XTAD(text, text.jfnew, text.jfall, text.jfads, text.jfexit);
		boolean[] adsLoaded = new boolean[1];
		wrong.setResultForDownads(() -> adsLoaded[0] = true);
		wrong.addJFQ();
		await(() -> adsLoaded[0]);
		// An unparsable count reads as 0, and the last URL falls back to the store search.
		assertEquals(0, wrong.getads());
		assertEquals(SEARCH, wrong.showlasturl());
		ImageView[] slots = slots(text);
		showRootView(wrong, slots);
		idleFor(100);
		// With no game URL known, slot 3 opens the search.
		slots[3].performClick();
		assertStore(SEARCH, started());

		// no ads answer at all
		XTAD missing = new XTAD(text, text.jfnew, text.jfall, text.jfexit, "http://promo.example/new/none.php");
		missing.setResultForDownads(() -> adsLoaded[0] = false);
		missing.addJFQ();
		await(() -> !adsLoaded[0]);
		assertEquals(0, missing.getads());
	}
}
