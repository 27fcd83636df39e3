/*
 * Tests ZipDecompress.unzip against small archives built in a JUnit temporary folder. Regular
 * entries must land inside the target directory, and entries whose names climb out with ".." must
 * leave nothing beside it. A missing archive must make unzip return false. The zip helper turns
 * alternating name/text arguments into entries, so each test spells out its archive inline.
 */
package com.quadedor.dreamlife.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-data upgrade unpacks the downloaded zip with ZipDecompress. */
@RunWith(RobolectricTestRunner.class)
public class ZipDecompressTest {
	/**
	 * A fresh folder is made for each test and deleted after it, so the fixed name "upgrade.zip"
	 * can be used once per test; a second newFile with that name in the same test throws.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments come in pairs: even index is the entry name and odd index its text, so an odd
	 * count throws at i + 1; a name ending in "/" with text "" makes a directory entry.
	 */
	private File zip(String... namesAndTexts) throws Exception {
		File zip = tmp.newFile("upgrade.zip");
		// Closing the stream writes the archive's central directory, which must be on disk before
		// unzip reads the file.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndTexts[i]));
				out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		return zip;
	}

	@Test
	public void unpacksEveryEntryAndSkipsOnesThatLeaveTheTarget() throws Exception {
		File target = new File(tmp.getRoot(), "avatar");
		// Mixes plain files, a file named with "..", a directory entry "sub/" before its file, a
		// file "img/c.png" whose folder has no entry of its own, and a ".." directory entry.
		File zip = zip("manifest.json", "{\"items\":[]}", "../escape.png", "x", "b1.png", "png",
				"sub/", "", "sub/a.png", "a", "img/c.png", "c", "../evil/", "");

		assertTrue(new ZipDecompress(zip.getPath(), target.getPath()).unzip());

		assertEquals("{\"items\":[]}", new String(Files.readAllBytes(new File(target, "manifest.json").toPath()), "UTF-8"));
		assertEquals("png", new String(Files.readAllBytes(new File(target, "b1.png").toPath()), "UTF-8"));
		// "../escape.png" would resolve to the temporary root, the parent of "avatar".
		assertFalse(new File(tmp.getRoot(), "escape.png").exists());
		// folders, with an entry of their own or without, are made inside the target only
		assertEquals("a", new String(Files.readAllBytes(new File(target, "sub/a.png").toPath()), "UTF-8"));
		assertEquals("c", new String(Files.readAllBytes(new File(target, "img/c.png").toPath()), "UTF-8"));
		assertFalse(new File(tmp.getRoot(), "evil").exists());
	}

	@Test
	public void aMissingArchiveGivesFalse() {
		// The archive path names a file that was never created.
		assertFalse(new ZipDecompress(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath()).unzip());
	}
}
