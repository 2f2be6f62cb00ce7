package org.pelbevel.tools.timer;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class WatchdogTest {

	/** A watchdog terminated right after it was made ends its watch thread. */
	@Test
	void terminateRightAfterConstructionEndsTheThread() throws Exception {
		new Watchdog().terminate();
		for (int i = 0; i < 100 && watching(); i++)
			Thread.sleep(20);
		assertFalse(watching());
	}

	private static boolean watching() {
		return Thread.getAllStackTraces().values().stream()
				.anyMatch(s -> Arrays.stream(s).anyMatch(e -> e.getClassName().equals(Watchdog.class.getName())));
	}

}
