package com.norvovia.bubba.habbohotel.messages;

import com.norvovia.bubba.habbohotel.encoding.Base64;

public class ClientMessage {

    /**
     * Message Pointer.
     */
    private int pointer;

    /**
     * Received Packet.
     */
    private String packet;

    /**
     * Initialize Class and set Packet Pointer to default {@value 5}.
     *
     * @param packet {@link String}
     */
    public ClientMessage(String packet) {
        this.packet = packet;
        this.pointer = 5;
    }

    /**
     * Decode Base64 Message to String
     *
     * @return {@link String}
     */
    public String getNextString() {
        int len = Base64.Base64Decode(packet.substring(pointer, pointer + 2));
        pointer += 2;
        // the two characters just read hold the length of the string
        String str = packet.substring(pointer, pointer + len);
        pointer += len;
        return str;
    }

    /**
     * Decode Int Message
     *
     * @return {@link Integer}
     */
    public int getNextInt() {
        int value = Base64.Base64Decode(packet.substring(pointer, pointer + 2));
        pointer += 2;

        return value;
    }

    /**
     * Increment Pointer
     *
     * @param toIncrement {@link Integer} Point to increment pointer
     */
    public void incrementPointer(int toIncrement) {
        this.pointer += toIncrement;
    }

    /**
     * Get Raw Packet
     *
     * @return {@link String}
     */
    public String getPacket() {
        return packet.substring(5);
    }
}
