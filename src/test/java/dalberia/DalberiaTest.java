/*
 * Tests run the plugin inside StandInServer and compare what it prints, word for word, with the
 * expected chat and console lines. Each test first wipes plugins/, so the new server's enable
 * copies a fresh default config.yml, and then makes admin an operator. System.out goes into a
 * buffer, and type() clears that buffer before its lines, so each assertion sees only the output
 * of those commands. The test reads config.yml straight from disk to check what was saved, and
 * handEdit rewrites it before a reload to act as a hand edit.
 */
package dalberia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.StandInServer;

/**
 * Each job typed into the stand-in server, which joins the plugin as the start does: plugin.yml,
 * then Dalberia, then onCommand. Every test starts on a fresh plugins/ folder, with admin an operator
 * and steve a plain player.
 */
public class DalberiaTest {

	private static final String DENIED = "§4Error§7: §cYou don't have permissions to execute this command.\n";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/DalbeRia/config.yml");
	private StandInServer server;

	@Before
	public void start() throws Exception {
		// saveDefaultConfig copies config.yml only when none exists, so without this wipe one
		// test's edits would carry into the next.
		delete(new File("plugins"));
		// The redirect comes before the server is built, so the enable banner lands in out, where
		// the first test reads it without type().
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new StandInServer();
		server.dispatch("op admin");
	}

	@After
	public void stop() throws Exception {
		// Stopping drains the scheduler, so delayed sounds print before System.out is restored
		// instead of leaking into the next test or the real console.
		server.stop();
		System.setOut(stdout);
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory; listFiles gives null
	 * for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** What the server prints for the typed lines. */
	private String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString("UTF-8");
	}

	private String file() throws IOException {
		return new String(Files.readAllBytes(config.toPath()), UTF_8);
	}

	private void handEdit(String from, String to) throws IOException {
		// String.replace changes every match, so "option: false" to "option: true" turns on all
		// three flags at once.
		Files.write(config.toPath(), file().replace(from, to).getBytes(UTF_8));
	}

	@Test
	public void enableWritesTheDefaultsOnFirstStartAndKeepsTheFileAfter() throws Exception {
		// There has been no reset yet, so out still holds the banner printed during the @Before
		// enable.
		String banner = out.toString("UTF-8");
		assertTrue(banner.contains("Version: 1.0\n") && banner.contains("Lines loaded: 0\n"));
		assertTrue(file().startsWith("lines:\n- '&b[EpicVote]'\n- '&cLink:'\n- '&a=========='\n- '&9http://dev.bukkit.org'\n"));
		assertTrue(file().contains("soundoncommand:\n    option: false\n  particleoncommand:\n    option: false\n"
				+ "  votecommandpermission:\n    option: false\n    permission: dalberia.votecommand\n"));
		// Bukkit.start makes a new PluginManager for each server, so index 0 is the listener this
		// server's enable registered.
		assertTrue(Bukkit.getPluginManager().listeners.get(0) instanceof DalbeRiaEvents);

		type("admin> /ev addline &aMore");
		// The restart reuses plugins/, so the file with the added line is kept, and the loaded
		// count is 4 default lines plus 1, giving 5.
		server.stop();
		out.reset();
		server = new StandInServer();
		assertTrue(out.toString("UTF-8").contains("Lines loaded: 5\n"));
		// addline joins the words with a trailing space, which gives '&aMore '.
		assertTrue(file().contains("- '&9http://dev.bukkit.org'\n- '&aMore '\n"));
	}

	@Test
	public void voteShowsPlayersTheLinesInColour() throws Exception {
		assertEquals("[steve] §b[EpicVote]\n[steve] §cLink:\n[steve] §a==========\n[steve] §9http://dev.bukkit.org\n",
				type("steve> /vote"));
	}

	@Test
	public void voteOnTheConsolePrintsTheLinesWithoutAmpersands() throws Exception {
		// The console gets the lines with the ampersands dropped rather than translated:
		// '&b[EpicVote]' prints as 'b[EpicVote]'.
		assertEquals("b[EpicVote]\ncLink:\na==========\n9http://dev.bukkit.org\n", type("vote"));
	}

	@Test
	public void dalberiaShowsTheInfoToAdminsAlone() throws Exception {
		assertTrue(type("admin> /dalberia").contains("[admin] §dVersion§7: §f1.0\n[admin] §dAuthor§7: §fexampledev\n"));
		assertEquals("[steve] " + DENIED, type("steve> /ev"));
		// Plain /ev on the console prints nothing at all.
		assertEquals("", type("ev"));
	}

	@Test
	public void reloadTakesUpHandEditsAndPingsAgainLater() throws Exception {
		handEdit("Link:", "Vote here:");
		handEdit("option: false", "option: true");
		assertEquals("[DalbeRia] Reloading Config.yml ...\n[DalbeRia] Config.yml successfully reloaded!\n", type("ev reload"));
		assertTrue(type("vote").contains("\ncVote here:\n"));
		// Out is read only after stop(), because the later pitch-4.0 ping comes from a delayed
		// task that stop waits for.
		type("admin> /ev reload");
		server.stop();
		String reload = out.toString("UTF-8");
		assertTrue(reload.contains("[admin] §6[§fDalbeRia§6]§f §aConfig.yml successfully reloaded!\n"));
		assertTrue(reload.contains("[admin] sound NOTE_PLING 1.0 1.0\n"));
		assertTrue(reload.endsWith("[admin] sound NOTE_PLING 4.0 4.0\n"));
	}

	@Test
	public void helpListsTheCommandsToAdminsAndReloadOnTheConsole() throws Exception {
		String help = type("admin> /ev help");
		assertTrue(help.contains("§7/§eev addline §7{§6Text§7}§8 | §bAdd a line!\n"));
		assertTrue(help.contains("§7/§eev setline §7{§6LineNumber§7} {§6NewText§7} §8| §bChange a line.\n"));
		assertEquals("\n[DalbeRia] /ev reload | Reload the Config.yml!\n\n", type("ev help"));
	}

	@Test
	public void addlineAddsAndSavesTheWords() throws Exception {
		assertTrue(type("admin> /ev addline &aHello world").contains("[admin] §6[§fDalbeRia§6]§f §aAdded §f§aHello world §a!\n"));
		assertTrue(file().contains("- '&9http://dev.bukkit.org'\n- '&aHello world '\n"));
		assertTrue(type("admin> /ev addline").contains("[admin] §7/§eev addline §7{§6Text§7}\n"));
		assertEquals("[DalbeRia] Only ingamecommand.\n", type("ev addline &aHello"));
	}

	@Test
	public void removelineRemovesAndSavesTheLine() throws Exception {
		assertTrue(type("admin> /ev removeline 2").contains("[admin] §6[§fDalbeRia§6]§f §6Removed Line§7: §f§cLink:\n"));
		// Line numbers start at 1: removing 2 drops '&cLink:', so the three remaining lines run
		// straight into the flag section.
		assertTrue(file().startsWith("lines:\n- '&b[EpicVote]'\n- '&a=========='\n- '&9http://dev.bukkit.org'\nflag:"));
		assertTrue(type("admin> /ev removeline").contains("[admin] §7/§eev removeline §7{§6LineNumber§7}\n"));
		assertEquals("[DalbeRia] Only ingamecommand.\n", type("ev removeline 1"));
	}

	@Test
	public void setlineReplacesAndSavesTheLine() throws Exception {
		// setline also keeps a trailing space after the joined words.
		assertTrue(type("admin> /ev setline 4 &evote.example").contains("§aThe message §e4 §awas set to§7: §f§evote.example \n"));
		assertTrue(file().contains("- '&a=========='\n- '&evote.example '\nflag:"));
		assertTrue(type("admin> /ev setline 4").contains("[admin] §7/§eev setline §7{§eLineNumber§7} {§eNewText§7}\n"));
		assertEquals("[DalbeRia] Only ingamecommand.\n", type("ev setline 1 x"));
	}

	@Test
	public void unknownArgumentsAreReported() throws Exception {
		assertEquals("[admin] §6[§fDalbeRia§6]§f §cUnknown argument.\n", type("admin> /ev foo"));
		assertEquals("[DalbeRia] Unknown argument.\n", type("ev foo"));
		assertEquals("[steve] " + DENIED, type("steve> /ev foo"));
	}

	@Test
	public void votetutorialTalksToPlayersAlone() throws Exception {
		String dialogue = type("steve> /votetutorial");
		assertTrue(dialogue.startsWith("[steve] \n[steve] §6Hey. Did you know how to vote?\n"));
		assertTrue(dialogue.endsWith("you can vote on each website only for one server a day.\n[steve] \n"));
		assertEquals("[DalbeRia] Please only use ingame!\n", type("votetutorial"));
	}

	@Test
	public void thePermissionGateAndTheFlags() throws Exception {
		handEdit("option: false", "option: true");
		type("ev reload");
		// With every flag on, steve is refused but still hears LAVA_POP and sees EXTINGUISH, while
		// admin gets the lines followed by LEVEL_UP and MOBSPAWNER_FLAMES.
		assertEquals("[steve] " + DENIED + "[steve] sound LAVA_POP 1.0 1.0\n[steve] effect EXTINGUISH\n", type("steve> /vote"));
		assertTrue(type("admin> /vote").endsWith(
				"[admin] §9http://dev.bukkit.org\n[admin] sound LEVEL_UP 1.0 1.0\n[admin] effect MOBSPAWNER_FLAMES\n"));
	}

	@Test
	public void nonOperatorsMayEditNothing() throws Exception {
		String before = file();
		// With limit -1, split keeps the trailing empty piece, so the count of pieces minus one is
		// the number of refusals: the five commands give 5.
		assertEquals(5, type("steve> /ev reload", "steve> /ev help", "steve> /ev addline x", "steve> /ev removeline 1",
				"steve> /ev setline 1 x").split(DENIED, -1).length - 1);
		assertEquals(before, file());
	}

	@Test
	public void lineEditsReportBadNumbersAndMissingLines() throws Exception {
		String before = file();
		assertEquals("[admin] §4Error: §cThe argument isn't a number!\n", type("admin> /ev removeline x"));
		// Only four lines exist, so 5 is out of range, and 0 below fails for setline in the same
		// way.
		assertEquals("[admin] §4Error§7: §cIs it possible that the Linenumber doesn't exist?\n", type("admin> /ev removeline 5"));
		assertEquals("[admin] §4Error§7: §cThat isn't a number.\n", type("admin> /ev setline x y"));
		assertEquals("[admin] §4Error§7: §cIs it possible that the Line doesn't exist?\n", type("admin> /ev setline 0 y"));
		assertEquals(before, file());
		type("admin> /ev removeline 1", "admin> /ev removeline 1", "admin> /ev removeline 1", "admin> /ev removeline 1");
		assertEquals("[admin] §4Error§7: §cNo line exist at the moment.\n", type("admin> /ev removeline 1"));
	}
}
