package com.norvovia.bubba.habbohotel.objects;

import com.norvovia.bubba.Bubba;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Habbo {

    /**
     * User ID in Habbo Hotel.
     */
    private int id;

    /**
     * User Username in Habbo Hotel.
     */
    private String username;

    /**
     * User Password in Habbo Hotel.
     */
    private String password;

    /**
     * User Figure Code in Habbo Hotel.
     */
    private String figure;

    /**
     * User Gender in Habbo Hotel.
     */
    private char gender;

    /**
     * User Motto in Habbo Hotel.
     */
    private String motto;

    /**
     * User Console Motto in Habbo Hotel.
     */
    private String consoleMotto;

    /**
     * User Coins in Habbo Hotel.
     */
    private int coins;

    /**
     * Figure Code on Console.
     */
    private String consoleFigure;

    /**
     * Movie Games in Console.
     */
    private int moviegames;

    /**
     * Movies in Console.
     */
    private int films;

    /**
     * User Connection Session Handled.
     */
    private ConnectionHandled connectionHandled;

    /**
     * Initialize Habbo and set information.
     *
     * @param id           {@link Integer}
     * @param username     {@link String}
     * @param password     {@link String}
     * @param figure       {@link String}
     * @param gender       {@link Character}
     * @param coins        {@link Integer}
     * @param motto        {@link String}
     * @param consoleMotto {@link String}
     * @param moviegames   {@link Integer}
     * @param films        {@link Integer}
     * @param connection   {@link ConnectionHandled}
     */
    public Habbo(int id, String username, String password, String figure, char gender, int coins,
            String motto, String consoleMotto, int moviegames, int films, ConnectionHandled connection) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.figure = figure;
        this.gender = gender;
        this.coins = coins;
        this.motto = motto;
        this.consoleMotto = consoleMotto;
        this.moviegames = moviegames;
        this.films = films;
        this.consoleFigure = "ch=s02/53,51,44";
        this.connectionHandled = connection;
    }

    /**
     * Hash a password for storage: PBKDF2 salted with the lower-case username, which the
     * database compares without case, so that registration and login give the same hash.
     *
     * @param username {@link String}
     * @param password {@link String}
     * @return {@link String} the hash in hexadecimal
     */
    public static String hashPassword(String username, String password) throws Exception {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(),
                ("bubbaj:" + username.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8), 65536, 256);
        return String.format("%064x", new BigInteger(1, SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(keySpec).getEncoded()));
    }

    /**
     * Send Welcome message and initialize login session.
     */
    public void sendWelcome() {
        ServerMessage tpckMessage = new ServerMessage("@H");
        tpckMessage.appendValue("[");
        String value = "";
        for (int i = 100; i < 1000; i++) {
            value += i + ",";
        }
        value += "1000]";
        tpckMessage.appendValue(value);
        tpckMessage.appendSeparator1();
        this.connectionHandled.send(tpckMessage);
        this.sendFuserights();
        this.updateUserInfo();
        this.updateUserCoins(0);
        if (!Bubba.getCurrentSettings().get("module.bubba.welcomemessage").isEmpty()) {
            this.sendAlertMessage(Bubba.getCurrentSettings().get("module.bubba.welcomemessage"));
        }

        Logger.getGlobal().info(this.username.concat(" has been connected!"));
    }

    /**
     * Update User information in Console
     */
    public void updateUserInfo() {
        ServerMessage userInformation = new ServerMessage("@E");
        userInformation.appendSeparator2();
        userInformation.appendValue(this.username);
        userInformation.appendSeparator2();
        userInformation.appendValue(this.figure);
        userInformation.appendSeparator2();
        userInformation.appendValue(String.valueOf(this.gender));
        userInformation.appendSeparator2();
        userInformation.appendValue(this.motto);
        userInformation.appendSeparator2();
        userInformation.appendVL64Int(this.moviegames);
        userInformation.appendValue(consoleFigure);
        userInformation.appendSeparator2();
        userInformation.appendVL64Int(this.films);
        userInformation.appendSeparator1();
        this.connectionHandled.send(userInformation);
    }

    /**
     * Send Fuse Rights to Client
     */
    public void sendFuserights() {
        ServerMessage fuseRights = new ServerMessage("@B");
        fuseRights.appendValue("");
        fuseRights.appendSeparator1();
        fuseRights.appendValue("@DH");
        fuseRights.appendSeparator1();
        fuseRights.appendValue("@C");
        fuseRights.appendSeparator1();
        this.connectionHandled.send(fuseRights);
    }

    /**
     * Send Client Alert Message.
     *
     * @param message {@link String} Message to send in the Alert
     */
    public void sendAlertMessage(String message) {
        ServerMessage alertMessage = new ServerMessage("BK");
        alertMessage.appendValue(message);
        alertMessage.appendSeparator1();
        this.connectionHandled.send(alertMessage);
    }

    /**
     * Update User Coins in Console
     *
     * @param coins {@link Integer}
     */
    public void updateUserCoins(int coins) {
        this.coins += coins;
        ServerMessage updateCoins = new ServerMessage("@F");
        updateCoins.appendValue(String.valueOf(this.coins).concat(".0"));
        updateCoins.appendSeparator1();
        this.connectionHandled.send(updateCoins);
    }

    /**
     * Get User ID in Database
     *
     * @return {@link Integer}
     */
    public int getID() {
        return this.id;
    }

    /**
     * Get User Username in Database
     *
     * @return {@link String}
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Get User Password in Database
     *
     * @return {@link String}
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Get User Figure Code
     *
     * @return {@link String}
     */
    public String getFigure() {
        return this.figure;
    }

    /**
     * Get User Gender
     *
     * @return {@link Character}
     */
    public char getGender() {
        return this.gender;
    }

    /**
     * Get User Coins
     *
     * @return {@link Integer}
     */
    public int getCoins() {
        return this.coins;
    }

    /**
     * Get User Motto
     *
     * @return {@link String}
     */
    public String getMotto() {
        return this.motto;
    }

    /**
     * Get User Console Motto
     *
     * @return {@link String}
     */
    public String getConsoleMotto() {
        return this.consoleMotto;
    }

}
