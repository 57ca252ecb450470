/*
 * Saves a four-cell pattern with one LockPatternUtils and checks that a second instance on the
 * same application sees it, matches it only in the same order, and that clearLock removes it for
 * both instances.
 */
package com.dalneto.cfjr.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockPatternUtilsTest {

	@Test
	public void savedPatternIsCheckedAcrossInstancesUntilCleared() {
		LockPatternUtils utils = new LockPatternUtils(RuntimeEnvironment.getApplication());
		assertFalse(utils.savedPatternExists());
		utils.saveLockPattern(Arrays.asList(0, 1, 2, 5));

		LockPatternUtils later = new LockPatternUtils(RuntimeEnvironment.getApplication());
		assertTrue(later.savedPatternExists());
		assertTrue(later.checkPattern(Arrays.asList(0, 1, 2, 5)));
		// The same cells in reverse order must not match.
		assertFalse(later.checkPattern(Arrays.asList(5, 2, 1, 0)));

		later.clearLock();
		assertFalse(utils.savedPatternExists());
		assertFalse(utils.checkPattern(Arrays.asList(0, 1, 2, 5)));
	}
}
