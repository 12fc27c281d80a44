package com.norvovia.bubba;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Main {

	/**
	 * Just to destroy the entire application.
	 */
	final static Runnable TASK = () -> Bubba.onDestroyingVM();

	public static void main(String[] args) throws Exception {
		Runtime.getRuntime().addShutdownHook(new Thread(TASK));
		
		Bubba.initializeEmulator();
		
		BufferedReader BR = new BufferedReader(new InputStreamReader(System.in));
 
		String command = ""; 
		
		while(true)
			if("exit".equals(command = BR.readLine())) break;
			
			//#NOTE At the end of the input no command can come: the server goes on without its console.
			else if(command == null) return;
					
			else switch(command.split(" ")[0].toLowerCase())
			{ 
				//#NOTE Updates a setting in real time.
				case "updtdbgmode":
					Bubba.getCurrentSettings().put("module.bubba.dbgmode", command.replace("updtdbgmode ", ""));
					break; 
					
				//#NOTE Updates the welcome message setting in real time.
				case "updtwelmsg":
					Bubba.getCurrentSettings().put("module.bubba.welcomemessage", command.replace("updtwelmsg", ""));
					break; 
				//#NOTE Description: This command sends a hotel alert to all online users. 
				case "hotelalert": 
					String hotelalerttext = command.replace("hotelalert", "");
					
					Bubba.getGame().getHabboManager().getAllUsers().forEach(habbo -> habbo.sendAlertMessage(hotelalerttext));
					break;
					
				case "sendcoins":
					int coinsamount;
					try { coinsamount = Integer.parseInt(command.replace("sendcoins ", "")); }
					catch(NumberFormatException exception) { System.err.println("Usage: sendcoins <amount>"); break; }
					
					Bubba.getGame().getHabboManager().getAllUsers().forEach(habbo -> habbo.updateUserCoins(coinsamount));
					break;
					
				case "destroyvm":
					TASK.run();
					break;
			} 
		
		TASK.run();
	}
}
