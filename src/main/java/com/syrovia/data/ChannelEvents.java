package com.syrovia.data;

/**
 * Events of a printer data channel.
 */
public final class ChannelEvents {
    private ChannelEvents() {}

    /**
     * Told of the packages that a channel reads. The channels in this app report to
     * PrinterManager themselves, so none is set.
     */
    public interface Listener {
        void onPackage(PrinterConnection channel, CommandPackage pkg);
    }
}
