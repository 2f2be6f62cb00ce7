/*
 * Checks that FileExtended.moveDir leaves the source folder and its file in place when the
 * destination cannot be created.
 */
package org.pelbevel.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileExtendedTest {

	/** A folder that could not be copied is not deleted by the move. */
	@Test
	void failedMoveKeepsTheSource(@TempDir Path _dir) throws Exception {
		File source = _dir.resolve("source").toFile();
		source.mkdirs();
		Files.writeString(new File(source, "a.txt").toPath(), "a");
		// A plain file as the destination's parent means no folder can be made below it, so the
		// copy must fail.
		File blocker = _dir.resolve("blocker").toFile();
		Files.writeString(blocker.toPath(), "a file, not a folder");

		FileExtended.moveDir(source, new File(blocker, "destination"));

		assertTrue(new File(source, "a.txt").isFile());
	}

}
