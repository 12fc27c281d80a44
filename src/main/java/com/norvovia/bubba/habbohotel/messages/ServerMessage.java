package com.norvovia.bubba.habbohotel.messages;

import com.norvovia.bubba.habbohotel.encoding.VL64;

/**
 * A Server Message helper Class.
 */
public class ServerMessage {

    /**
     * Packet Content, starting with the Header
     */
    private StringBuilder packet;

    /**
     * Initialize Class and Append Packet Header.
     *
     * @param header {@link String}
     */
    public ServerMessage(String header) {
        this.packet = new StringBuilder();
        this.packet.append(header);
    }

    /**
     * Append String Value
     *
     * @param s {@link String}
     */
    public void appendValue(String s) {
        this.packet.append(s);
    }

    /**
     * Append VL64 Integer Value
     *
     * @param i {@link Integer}
     */
    public void appendVL64Int(int i) {
        this.packet.append(VL64.VL64Encode(i));
    }

    /**
     * Append String value with Tab
     *
     * @param s {@link String}
     */
    public void appendTabbedValue(String s) {
        this.packet.append(s);
        this.packet.append('\t');
    }

    /**
     * Append Character Value String value.
     *
     * @param c {@link Character}
     */
    public void appendChar(char c) {
        this.packet.append(c);
    }

    /**
     * Append Seperator 1. Uses [SOH]
     */
    public void appendSeparator1() {
        this.packet.append("\001");
    }

    /**
     * Append Separator 2. Uses [STX]
     */
    public void appendSeparator2() {
        this.packet.append("\002");
    }

    /**
     * Collect Packet Message
     *
     * @return {@link String}
     */
    public String collect() {
        return this.packet.toString();
    }

}
