/*
 * One test with no assertions, which passes as long as every lifecycle step of MainActivity
 * returns without throwing.
 */
package com.gallevex.PANSAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts MainActivity as Android would, from create to destroy, with its
 * log on the console. Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Set before building, so the lines logged during launch reach the console too.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
