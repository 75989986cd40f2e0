/*
 * Runs a Bukkit plugin that shows a configurable list of vote lines and lets admins edit that list
 * in game. onEnable registers the listener, prints a startup banner and, on a first start, writes
 * default lines and feature flags to the config. onCommand dispatches the vote, dalberia and
 * votetutorial commands by name. All lasting state lives in the plugin config: the lines list, the
 * sound and particle flags and the optional permission gate for vote. Each value is read from
 * getConfig() at the moment it is used, so edits and reloads take effect at once. The addline,
 * removeline and setline subcommands change the lines list and save it straight back to
 * config.yml.
 */
package dalberia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Dalberia extends JavaPlugin {

	/**
	 * Chat prefix with § color codes for player messages; console messages use prefixc, which has
	 * none.
	 */
	String prefix = "§6[§fDalbeRia§6]§f ";
	String prefixc = "[DalbeRia] ";
	/**
	 * Scratch text for addline and setline. Each subcommand resets its own field to an empty
	 * string before building the new line, so nothing from an earlier call carries into it.
	 */
	String addl = "";
	String setl = "";

	@Override
	public void onEnable() {

		try {
			// An IOException from creating or starting Metrics is caught and ignored, so enabling
			// goes on without it.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
		}
		Bukkit.getPluginManager().registerEvents(new DalbeRiaEvents(), this);

		// The line count is read before the first-start block below runs, so on a first start it
		// reflects the config as loaded at enable, not the four default lines written afterwards.
		List<String> lines = getConfig().getStringList("lines");
		System.out.println("[]-----------------{DalbeRia}-----------------[]");
		System.out.println("Version: " + getDescription().getVersion());
		System.out.println("Author: exampledev");
		System.out.println("Lines loaded: " + lines.size());
		System.out.println("Note: This plugin use MCStats!");
		System.out.println("[]--------------------------------------------[]");

		// First start: write the default lines and flags
		File file = new File("plugins/DalbeRia/config.yml");
		// The path is resolved against the server's working directory, and defaults are written
		// only when config.yml is absent there, so an existing config is never overwritten here.
		if (!file.exists()) {
			// saveDefaultConfig copies the bundled config.yml into the data folder; the set calls
			// that follow then replace or add the lines list and the flag keys in memory.
			saveDefaultConfig();

				// Default lines keep their '&' codes in storage; players see them translated to
				// colors and console output strips the ampersand, both at display time.
				List<String> votetext = new ArrayList<String>();
				votetext.add("&b[EpicVote]");
	    		votetext.add("&cLink:");
	    		votetext.add("&a==========");
	    		votetext.add("&9http://dev.bukkit.org");
	    		getConfig().set("lines", votetext);
	    		saveConfig();

	    		// Every flag defaults to off, so vote is open to everyone and no sound or particle
	    		// plays until an admin edits the config; the permission node is stored even while
	    		// its option is false.
	    		getConfig().set("flag.soundoncommand.option", false);
	    		getConfig().set("flag.particleoncommand.option", false);
	    		getConfig().set("flag.votecommandpermission.option", false);
	    		getConfig().set("flag.votecommandpermission.permission", "dalberia.votecommand");
	    	    // This second save persists the flags together with the lines already set; the
	    	    // first save above wrote the lines on their own.
	    	    saveConfig();

		}
 }

	/**
	 * Handles vote, dalberia and votetutorial. Every path ends in true, so Bukkit never shows the
	 * plugin.yml usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Command names are matched case-insensitively; a name matching none of the three branches
		// skips straight to the final return.
		if (cmd.getName().equalsIgnoreCase("vote")) {
			if (sender instanceof Player) {

				Player p = (Player) sender;
				List<String> lines = getConfig().getStringList("lines");

				// With the permission flag on, the node to check is read from the config on each
				// call, so a changed node takes effect after a reload without a restart.
				if (getConfig().getBoolean("flag.votecommandpermission.option")) {
					if (p.hasPermission(getConfig().getString("flag.votecommandpermission.permission"))) {
						for (String line : lines) {
							  // translateAlternateColorCodes turns '&' plus a color code character
							  // into the section sign, so '&b[EpicVote]' shows as '[EpicVote]' in
							  // aqua; only the loop variable is reassigned, so the stored config
							  // line keeps its '&' form.
							  line = ChatColor.translateAlternateColorCodes('&', line);
						     p.sendMessage(line);
						}
						if (getConfig().getBoolean("flag.soundoncommand.option")) {
							p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
						}
						if (getConfig().getBoolean("flag.particleoncommand.option")) {
							p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
						}
					      return true;
					} else {
						// A denied player gets the error and the failure effects, then falls
						// through to the final return true.
						p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
						if (getConfig().getBoolean("flag.soundoncommand.option")) {
							p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
						}
						if (getConfig().getBoolean("flag.particleoncommand.option")) {
							p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
						}
					}
				} else {
					for (String line : lines) {
						  line = ChatColor.translateAlternateColorCodes('&', line);

					     p.sendMessage(line);
					}
					if (getConfig().getBoolean("flag.soundoncommand.option")) {
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
					}
					if (getConfig().getBoolean("flag.particleoncommand.option")) {
						p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
					}
				      return true;
				}

			} else {
				// Console output: drop the '&' of color codes
				List<String> lines = getConfig().getStringList("lines");
						for (String line : lines) {
							// The pattern '&' matches only the literal character, and every
							// occurrence is removed, so '&b[EpicVote]' prints as 'b[EpicVote]'
							// with the code letter kept; an '&' in ordinary text disappears too.
							line = line.replaceAll("&", "");
						     System.out.println(line);
						}
					      return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("dalberia")){
			// With no arguments only a player sender is answered; a console sender gets no output.
			if (args.length == 0) {
				if (sender instanceof Player) {
					final Player p = (Player) sender;
					if (p.hasPermission("dalberia.admin")) {

						p.sendMessage("");
						p.sendMessage("§eDalbeRia");
						p.sendMessage("§dVersion§7: §f" + getDescription().getVersion());
						p.sendMessage("§dAuthor§7: §fexampledev");
						p.sendMessage("§dBukkitDev§7: §fhttp://dalberia.example");
						p.sendMessage("§dHelp§7: §8/§6ev help");
						p.sendMessage("");

					} else {
						p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
						if (getConfig().getBoolean("flag.soundoncommand.option")) {
							p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
						}
						if (getConfig().getBoolean("flag.particleoncommand.option")) {
							p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
						}
					}
				}
			} else if (args.length > 0) {
				// args[0] is compared case-insensitively. Every in-game branch requires
				// dalberia.admin, and each branch handles console senders on its own.
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender instanceof Player) {

						Player p = (Player) sender;
						if (p.hasPermission("dalberia.admin")) {

							p.sendMessage(prefix + "§cReloading Config.yml ...");
							// This first sound check reads the config as it stood before the
							// reload.
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.NOTE_PLING, 1, 1);
							}
							// reloadConfig replaces the in-memory config from disk, so every flag
							// read after this line uses the reloaded values. If a reload turns
							// soundoncommand from true to false, the first pling above still plays
							// but the delayed one does not.
							reloadConfig();
							p.sendMessage(prefix + "§aConfig.yml successfully reloaded!");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								// The second pling is scheduled on the main thread 10 ticks later;
								// p is declared final so the anonymous Runnable can capture it.
								Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
									public void run() {
										p.playSound(p.getLocation(), Sound.NOTE_PLING, 4, 4);
									}
								}, 10L);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
							}

						} else {
							p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
							}
						}
					} else {
						// A console reload skips the permission check and plays no effects.
						System.out.println(prefixc + "Reloading Config.yml ...");
						reloadConfig();
						System.out.println(prefixc + "Config.yml successfully reloaded!");
					}
				} else if (args[0].equalsIgnoreCase("help")) {
					if (sender instanceof Player) {

						Player p = (Player) sender;
						if (p.hasPermission("dalberia.admin")) {

							p.sendMessage("§a---------------§7{§eDalbeRia§8-§bCommands§7}§a---------------");
							p.sendMessage(prefix + "§7/§eev reload §8| §bReload the Config.yml!");
							p.sendMessage(prefix + "§7/§eev addline §7{§6Text§7}§8 | §bAdd a line!");
							p.sendMessage(prefix + "§7/§eev removeline §7{§6LineNumber§7} §8| §bRemove a line!");
							p.sendMessage(prefix + "§7/§eev setline §7{§6LineNumber§7} {§6NewText§7} §8| §bChange a line.");
							p.sendMessage("§a-------------------------------------------------");
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
							}
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
							}

						} else {
							p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
							}
						}
					} else {
						System.out.println("");
						// Console help lists only reload, since addline, removeline and setline
						// reject console senders.
						System.out.println(prefixc + "/ev reload | Reload the Config.yml!");
						System.out.println("");
					}
				} else if (args[0].equalsIgnoreCase("addline")) {
					if (sender instanceof Player) {

						Player p = (Player) sender;
						if (p.hasPermission("dalberia.admin")) {

							if (args.length > 1) {

								addl = "";
								// Joins every word after 'addline' and puts a space after each
								// one, so '/ev addline &aHello world' stores '&aHello world ' with
								// the final space.
								for(int i = 1; i < args.length; i++){
									addl += args[i] + " ";
								}

								// The updated list is written back with set and saved at once, so
								// the new line is live for /vote and also on disk.
								List<String> lines = getConfig().getStringList("lines");
								lines.add(addl);
								getConfig().set("lines", lines);
						        saveConfig();
						        // Translation happens after saving, so the config keeps the '&'
						        // form while the echo shows colors.
						        addl = ChatColor.translateAlternateColorCodes('&', addl);
						        p.sendMessage("");
						        p.sendMessage(prefix + "§aAdded §f" + addl + "§a!");
						        p.sendMessage("");
						        if (getConfig().getBoolean("flag.particleoncommand.option")) {
									p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
								}
								if (getConfig().getBoolean("flag.soundoncommand.option")) {
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
								}
								return true;

							} else {
								p.sendMessage("");
								p.sendMessage("§7/§eev addline §7{§6Text§7}");
						        p.sendMessage("");
						        if (getConfig().getBoolean("flag.particleoncommand.option")) {
									p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
								}
								if (getConfig().getBoolean("flag.soundoncommand.option")) {
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
								}
							}
						} else {
							p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
							}
						}
					} else {
						// addline, removeline and setline all refuse console senders with this
						// message.
						System.out.println(prefixc  + "Only ingamecommand.");
					}
				} else if (args[0].equalsIgnoreCase("removeline")) {
					if (sender instanceof Player) {

						Player p = (Player) sender;
						if (p.hasPermission("dalberia.admin")) {

							if (args.length > 1) {

								List<String> lines = getConfig().getStringList("lines");

								try{
									   // Parsing runs outside the inner try, so a non-number such
									   // as 'abc' reaches the NumberFormatException handler below
									   // rather than the generic one.
									   int lineNumber = Integer.parseInt(args[1]);

									   // The number is parsed before the emptiness check, so
									   // 'removeline abc' on an empty list reports a bad number
									   // rather than an empty list.
									   if (lines.isEmpty()) {
										   p.sendMessage("§4Error§7: §cNo line exist at the moment.");
										   if (getConfig().getBoolean("flag.soundoncommand.option")) {
												p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
											}
											if (getConfig().getBoolean("flag.particleoncommand.option")) {
												p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
											}
									   } else {
									   try{
										// Line numbers are 1-based. With four lines, 'removeline
										// 4' reads index 3, while 0, a negative number or 5 makes
										// get throw; the catch below turns that into the 'doesn't
										// exist' message and the list stays unchanged.
										String removedl = lines.get(lineNumber - 1);
										removedl = ChatColor.translateAlternateColorCodes('&', removedl);
										p.sendMessage("");
										p.sendMessage(prefix + "§6Removed Line§7: §f" + removedl);
										p.sendMessage("");
										// The text is fetched and echoed before removal, so the
										// message names the line actually removed; later lines
										// shift up by one number.
										lines.remove(lineNumber - 1);
										getConfig().set("lines", lines);
										saveConfig();
										if (getConfig().getBoolean("flag.particleoncommand.option")) {
											p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
										}
										if (getConfig().getBoolean("flag.soundoncommand.option")) {
											p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
										}
										   } catch (Exception e) {
											   p.sendMessage("§4Error§7: §cIs it possible that the Linenumber doesn't exist?");
											   if (getConfig().getBoolean("flag.soundoncommand.option")) {
													p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
												}
												if (getConfig().getBoolean("flag.particleoncommand.option")) {
													p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
												}
										   }
									   }
									}catch(NumberFormatException nfe){
										p.sendMessage("§4Error: §cThe argument isn't a number!");
										if (getConfig().getBoolean("flag.soundoncommand.option")) {
											p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
										}
										if (getConfig().getBoolean("flag.particleoncommand.option")) {
											p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
										}
									   }

							} else {
								p.sendMessage("");
								p.sendMessage("§7/§eev removeline §7{§6LineNumber§7}");
						        p.sendMessage("");
						        if (getConfig().getBoolean("flag.particleoncommand.option")) {
									p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
								}
								if (getConfig().getBoolean("flag.soundoncommand.option")) {
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
								}
							}
						} else {
							p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
							}
						}
					} else {
						System.out.println(prefixc  + "Only ingamecommand.");
					}
				} else if (args[0].equalsIgnoreCase("setline")) {
					if (sender instanceof Player) {

						Player p = (Player) sender;
						if (p.hasPermission("dalberia.admin")) {

							// Needs a number and at least one word of text, so 'setline 2' on its
							// own shows the usage.
							if (args.length > 2) {

								List<String> lines = getConfig().getStringList("lines");

								try{
									   int n = Integer.parseInt(args[1]);

										try{
											setl = "";
											// Words from args[2] onward are joined with a space
											// after each, as in addline.
											for(int i = 2; i < args.length; i++){
												setl += args[i] + " ";
											}
											// set only replaces an existing entry, so n must be
											// between 1 and the list size. n = size + 1 throws and
											// goes to the catch before anything is saved, so
											// setline cannot append a line.
											lines.set(n-1, setl);
											getConfig().set("lines", lines);
											saveConfig();
										   	setl = ChatColor.translateAlternateColorCodes('&', setl);
											p.sendMessage("");
										   // The echo shows n as typed and the text with colors
										   // translated, while the config keeps the '&' form.
										   p.sendMessage(prefix + "§aThe message §e" + n + " §awas set to§7: §f" + setl);
											p.sendMessage("");
											if (getConfig().getBoolean("flag.particleoncommand.option")) {
												p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
											}
											if (getConfig().getBoolean("flag.soundoncommand.option")) {
												p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
											}
											return true;

									   } catch (Exception e) {
										   p.sendMessage("§4Error§7: §cIs it possible that the Line doesn't exist?");
										   if (getConfig().getBoolean("flag.soundoncommand.option")) {
												p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
											}
											if (getConfig().getBoolean("flag.particleoncommand.option")) {
												p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
											}
									   }
									} catch (NumberFormatException e){
										p.sendMessage("§4Error§7: §cThat isn't a number.");
										if (getConfig().getBoolean("flag.soundoncommand.option")) {
											p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
										}
										if (getConfig().getBoolean("flag.particleoncommand.option")) {
											p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
										}
									   }

							} else {
								p.sendMessage("");
								p.sendMessage("§7/§eev setline §7{§eLineNumber§7} {§eNewText§7}");
						        p.sendMessage("");
						        if (getConfig().getBoolean("flag.particleoncommand.option")) {
									p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
								}
								if (getConfig().getBoolean("flag.soundoncommand.option")) {
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
								}
							}
						} else {
							p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
							if (getConfig().getBoolean("flag.soundoncommand.option")) {
								p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
							}
							if (getConfig().getBoolean("flag.particleoncommand.option")) {
								p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
							}
						}
					} else {
						System.out.println(prefixc  + "Only ingamecommand.");
					}
				} else if (sender instanceof Player) {
					Player p = (Player) sender;
					if (p.hasPermission("dalberia.admin")) {

						p.sendMessage(prefix + "§cUnknown argument.");
						if (getConfig().getBoolean("flag.soundoncommand.option")) {
							p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
						}
						if (getConfig().getBoolean("flag.particleoncommand.option")) {
							p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
						}

					} else {
						p.sendMessage("§4Error§7: §cYou don't have permissions to execute this command.");
						if (getConfig().getBoolean("flag.soundoncommand.option")) {
							p.playSound(p.getLocation(), Sound.LAVA_POP, 1, 1);
						}
						if (getConfig().getBoolean("flag.particleoncommand.option")) {
							p.playEffect(p.getLocation(), Effect.EXTINGUISH, 1);
						}
					}
				} else {
					System.out.println(prefixc + "Unknown argument.");
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("votetutorial")) {
			// votetutorial has no permission check and prints a fixed dialogue; console senders
			// are told to use it in game.
			if (sender instanceof Player) {

				Player p = (Player) sender;
				p.sendMessage("");
				p.sendMessage("§6Hey. Did you know how to vote?");
				p.sendMessage("§fSure, please follow my instructions.");
				p.sendMessage("§6Ok, let's begin.");
				p.sendMessage("§fFirst, you go to the link that will send when you type '§7/§evote§f'.");
				p.sendMessage("§6Ok, done. And now?");
				p.sendMessage("§fNow, you should see two fields on the page. One field for your ingamename and one field for a captcha.");
				p.sendMessage("§6Ahh, I see. And what is a captcha?");
				p.sendMessage("§fYou should see a field, where are letters at strange positions. Did you see them?");
				p.sendMessage("§6Yes, and why they are there?");
				p.sendMessage("§fThese is against hacks and other programms, like proxys and bots.");
				p.sendMessage("§fNow, type in you username in the username field and the captcha what you see in the captcha field.");
				p.sendMessage("§6Done, and now?");
				p.sendMessage("§fNow, you should click on the finish button.");
				p.sendMessage("§6He said I have Voted for the Server. Ans what happen now?");
				p.sendMessage("§fMany servers give you a reward for voting on websites.");
				p.sendMessage("§6Yes, now I see it. But why make the servers that?");
				p.sendMessage("§fThe servers will be famous if they have more votes.");
				p.sendMessage("§6Thanks for your help. But now I must go. Goodbye.");
				p.sendMessage("§fGoodbye, but don't forget that you can vote on each website only for one server a day.");
				p.sendMessage("");
				if (getConfig().getBoolean("flag.soundoncommand.option")) {
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
				}
				if (getConfig().getBoolean("flag.particleoncommand.option")) {
					p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
				}

			} else {
				System.out.println(prefixc  + "Please only use ingame!");
			}
		}
		return true;
 }
}
