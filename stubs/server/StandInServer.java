package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server that hosts a Bukkit plugin. It reads plugin.yml, creates and
 * enables the main class, then hands typed lines to the plugin's onCommand: a plain line is a
 * console command, "name> /command args" is that player typing in chat, "op name" makes the player
 * an operator, and "stop" or the end of input stops the server.
 */
public class StandInServer {

	private static final Pattern CHAT = Pattern.compile("(\\S+)> /(.*)");

	private final JavaPlugin plugin;
	/** Command names and aliases, in lower case, to the command's name in plugin.yml. */
	private final Map<String, String> labels = new HashMap<String, String>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public StandInServer() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			labels.put(command.getKey().toLowerCase(), command.getKey());
			if (command.getValue() != null && command.getValue().get("aliases") instanceof List) {
				for (Object alias : (List<?>) command.getValue().get("aliases")) {
					labels.put(alias.toString().toLowerCase(), command.getKey());
				}
			}
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File("plugins", description.getName()));
		Bukkit.start();
		plugin.onEnable();
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name));
		}
		return players.get(name);
	}

	public void dispatch(String line) {
		CommandSender sender = console;
		Matcher chat = CHAT.matcher(line);
		if (chat.matches()) {
			sender = player(chat.group(1));
			line = chat.group(2);
		}
		if (line.trim().isEmpty()) {
			return;
		}
		String[] words = line.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		String name = labels.get(words[0].toLowerCase());
		if (sender == console && words[0].equalsIgnoreCase("op") && args.length == 1) {
			player(args[0]).op = true;
			System.out.println("Made " + args[0] + " a server operator");
		} else if (name == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			try {
				plugin.onCommand(sender, new Command(name), words[0], args);
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred: " + e);
			}
		}
	}

	/** Runs the tasks still scheduled, then stops. */
	public void stop() throws InterruptedException {
		Bukkit.getScheduler().shutdown();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		System.out.println("Done. Type a console command, \"name> /command\" for a player, or stop.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equalsIgnoreCase("stop"); line = in.readLine()) {
			server.dispatch(line);
		}
		server.stop();
	}
}
