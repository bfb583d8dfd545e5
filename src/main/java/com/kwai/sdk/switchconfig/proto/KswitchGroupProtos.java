package com.kwai.sdk.switchconfig.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The server's switch group (its "switchesPb", Base64): the json of the switches of each policy,
 * fields 1-4 in SwitchConfigConstant's POLICY_TYPE order (app start, login change, immediately,
 * lazy load). All strings, empty by default.
 */
public final class KswitchGroupProtos {
    private KswitchGroupProtos() {
    }

    public static final class KswitchGroup extends MessageNano {
        public String appStart;
        public String loginChange;
        public String immediately;
        public String lazyLoad;

        public KswitchGroup() {
            clear();
        }

        public KswitchGroup clear() {
            appStart = "";
            loginChange = "";
            immediately = "";
            lazyLoad = "";
            cachedSize = -1;
            return this;
        }

        public static KswitchGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KswitchGroup(), data);
        }

        public String getAppStart() {
            return appStart;
        }

        public String getLoginChange() {
            return loginChange;
        }

        public String getImmediately() {
            return immediately;
        }

        public String getLazyLoad() {
            return lazyLoad;
        }

        @Override
        public KswitchGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        appStart = input.readString();
                        break;
                    case 18:
                        loginChange = input.readString();
                        break;
                    case 26:
                        immediately = input.readString();
                        break;
                    case 34:
                        lazyLoad = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
