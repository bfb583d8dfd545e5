/*
 * Wraps a CardReader and hands out SecureCardSession objects built on EidCardCommands over that
 * reader.
 */
package cn.telvotec.mobile.opensdk.card2;

import cn.telvotec.mobile.opensdk.apdu.card.EidCardCommands;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

public class CardReaderAdapter {
    private CardReader reader = null;

    public CardReaderAdapter(CardReader reader) {
        this.reader = reader;
    }

    public SecureCardSession createAdapter() {
        // A null reader yields a null session, not an exception.
        if (reader == null) return null;
        final EidCardCommands cmds = new EidCardCommands(reader);
        return new SecureCardSession(cmds);
    }
}
