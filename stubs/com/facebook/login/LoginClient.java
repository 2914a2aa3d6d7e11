// Stand-in for the Facebook SDK's LoginClient (not the real SDK): the login request and result codes.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.internal.c_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The login request code is c_2's Login offset added to a fixed base. Request writes its fields to
 * the parcel in a fixed order, and createFromParcel must read them back in that same order, with
 * the f flag stored as an int.
 */
public class LoginClient {

    /** getLoginRequestCode */
    public static int j() {
        return c_2.b_2.Login.f();
    }

    public static class Request implements Parcelable {

        public final h_2 a;
        public final Set<String> b;
        public final a_2 c;
        public final String d;
        public final String e;
        public boolean f;
        public final String appId;

        public Request(h_2 behavior, Set<String> permissions, a_2 audience, String authType, String appId, String authId) {
            this.a = behavior;
            this.b = permissions;
            this.c = audience;
            this.d = authType;
            this.appId = appId;
            this.e = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(a.name());
            dest.writeStringList(new ArrayList<>(b));
            dest.writeString(c.name());
            dest.writeString(d);
            dest.writeString(appId);
            dest.writeString(e);
            dest.writeInt(f ? 1 : 0);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                h_2 behavior = h_2.valueOf(in.readString());
                ArrayList<String> permissions = new ArrayList<>();
                in.readStringList(permissions);
                Request request = new Request(behavior, new HashSet<>(permissions), a_2.valueOf(in.readString()),
                        in.readString(), in.readString(), in.readString());
                request.f = in.readInt() == 1;
                return request;
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    public static class Result {

        /** Code */
        public enum b_2 {
            ERROR
        }
    }
}
