/*
 * Rebuilds many kinds of Parcelable objects from a Parcel through one Parcelable.Creator class,
 * whose instances are told apart by the integer index passed at construction. newArray and
 * createFromParcel both switch on that same index: indexes 0 to 25 each pick one concrete type,
 * and every other value falls through to SafeParcelResponse. Every branch except 0 and 19 follows
 * one pattern. It reads an end position through UrlUtils, then loops over int field headers until
 * the parcel position reaches that end. It casts each header to char to get the field id, calls
 * the matching typed UrlUtils reader, skips ids it does not handle, and calls the constructor once
 * the loop is done. Some types nest others through those types' own CREATOR fields, so the field
 * layouts of the cases for StringToIntConverter, zac, zam, zal, zan and SafeParcelResponse depend
 * on one another.
 */
package app.parcel;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;
import com.google.android.gms.internal.firebase_auth_api.zzahp;
import com.google.android.gms.internal.firebase_auth_api.zzahr;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider$ForceResendingToken;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.TwitterAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.zzan;
import com.google.firebase.auth.zze;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;

import a.UrlUtils;

// One creator shared by several parcelable types; the type index picks which one is built.
public final class MultiParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both newArray and createFromParcel. It is set once and never checked,
     * so a value outside 0 to 25, negative values included, silently selects the
     * SafeParcelResponse branch.
     */
    public final int type;

    /**
     * A creator instance is meant for a single type, so each distinct type needs its own instance
     * made with the matching index.
     */
    public MultiParcelCreator(int i) {
        this.type = i;
    }

    /**
     * Allocates an empty array whose element type matches the type that createFromParcel builds
     * for the same index, as checked case by case, including the shared default. A negative size
     * makes Java throw NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The index-to-type mapping here must stay in step with the switch in createFromParcel. If
        // one table is changed without the other, arrays are made of a type different from the
        // objects put into them.
        switch (this.type) {
            case 0:
                return new CrashDetailBean[i];
            case 1:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 2:
                return new SignInConfiguration[i];
            case 3:
                return new ConnectionResult[i];
            case 4:
                return new Feature[i];
            case 5:
                return new ActionCodeSettings[i];
            case 6:
                return new GithubAuthCredential[i];
            case 7:
                return new GoogleAuthCredential[i];
            case 8:
                return new zzan[i];
            case 9:
                return new PhoneAuthCredential[i];
            case 10:
                return new PhoneMultiFactorInfo[i];
            case 11:
                return new PlayGamesAuthCredential[i];
            case 12:
                return new TotpMultiFactorInfo[i];
            case 13:
                return new TwitterAuthCredential[i];
            case 14:
                return new UserProfileChangeRequest[i];
            case 15:
                return new PhoneAuthProvider$ForceResendingToken[i];
            case 16:
                return new zze[i];
            case 17:
                return new EmailAuthCredential[i];
            case 18:
                return new FacebookAuthCredential[i];
            case 19:
                return new ParcelImpl[i];
            case 20:
                return new zaa[i];
            case 21:
                return new StringToIntConverter[i];
            case 22:
                return new zac[i];
            case 23:
                return new zam[i];
            case 24:
                return new zan[i];
            case 25:
                return new zal[i];
            // Reached for any index that is not 0 to 25, matching the default branch of
            // createFromParcel.
            default:
                return new SafeParcelResponse[i];
        }
    }

    /**
     * Reads exactly one object starting at the parcel's current position and leaves the position
     * after it. Callers that read several objects in a row depend on each branch consuming its
     * whole record.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Cases 0 and 19 hand the parcel to the target class's own Parcel constructor, so their
        // layout is defined there. Every other case decodes the id-tagged field format inline.
        switch (this.type) {
            case 0:
                // No header or end check happens here, so how far the parcel advances depends
                // wholly on the CrashDetailBean constructor.
                return new CrashDetailBean(parcel);
            case 1: {
                // The returned value bounds the field loop below. Fields are read only while the
                // current position is before it.
                int end = UrlUtils.readHeader(parcel);
                Bundle bundle = null;
                int versionCode = 0;
                int extensionType = 0;
                // Fields may arrive in any order. If an id repeats, the later value overwrites the
                // earlier one. A field that never appears keeps its initial value, here 0 or null.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits of the header as the field id,
                    // while the full header still goes to the reader. For example, a header of
                    // 0x00080002 gives id 2, which sets extensionType.
                    switch ((char) header) {
                        case 1:
                            versionCode = UrlUtils.readInt(header, parcel);
                            break;
                        case 2:
                            extensionType = UrlUtils.readInt(header, parcel);
                            break;
                        case 3:
                            bundle = UrlUtils.readBundle(header, parcel);
                            break;
                        default:
                            // Unknown ids must still be consumed. Otherwise the position would not
                            // advance and the next readInt would read field data as if it were a
                            // header.
                            UrlUtils.skipUnknownField(header, parcel);
                            break;
                    }
                }
                // Runs only after the loop has stopped, with the same end that came from the
                // header, so it sees the final read position.
                UrlUtils.assertAtEnd(end, parcel);
                // The constructor order versionCode, extensionType, bundle matches field ids 1, 2,
                // 3. Missing fields arrive as 0 or null.
                return new GoogleSignInOptionsExtensionParcelable(versionCode, extensionType, bundle);
            }
            case 2: {
                int end = UrlUtils.readHeader(parcel);
                String consumerPackageName = null;
                GoogleSignInOptions signInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Only ids 2 and 5 are read. Ids 1, 3 and 4 fall into the skip branch, so any
                    // data under those ids is discarded.
                    if (fieldId == 2) {
                        consumerPackageName = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 5) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // The nested object is decoded with GoogleSignInOptions.CREATOR and cast
                        // to that type, so a record under id 5 must hold that type.
                        signInOptions = (GoogleSignInOptions) UrlUtils.readParcelable(header, parcel, GoogleSignInOptions.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // Either argument is null if its field was absent from the parcel.
                return new SignInConfiguration(consumerPackageName, signInOptions);
            }
            case 3: {
                int end = UrlUtils.readHeader(parcel);
                PendingIntent resolution = null;
                int versionCode = 0;
                int statusCode = 0;
                String errorMessage = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1 to 4 map in order to versionCode, statusCode, resolution and
                    // errorMessage, which is also the constructor order below.
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        statusCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 3) {
                        // The PendingIntent is read as a nested Parcelable through the platform's
                        // PendingIntent.CREATOR.
                        resolution = (PendingIntent) UrlUtils.readParcelable(header, parcel, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        errorMessage = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // A record with no fields yields version 0, status 0, no resolution and no
                // message.
                return new ConnectionResult(versionCode, statusCode, resolution, errorMessage);
            }
            case 4: {
                int end = UrlUtils.readHeader(parcel);
                String name = null;
                // Unlike the other numeric defaults in this class, which start at 0, a missing id
                // 3 leaves this at -1.
                long version = -1;
                int oldVersion = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        name = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        oldVersion = UrlUtils.readInt(header, parcel);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        version = UrlUtils.readLong(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The argument order differs from the id order. Id 2 (oldVersion) goes first, then
                // id 1 (name), then id 3 (version). For example, fields 1 and 2 with no field 3
                // produce the version argument -1.
                return new Feature(oldVersion, name, version);
            }
            case 5: {
                int end = UrlUtils.readHeader(parcel);
                String url = null;
                String iosBundleId = null;
                String iosAppStoreId = null;
                String androidPackageName = null;
                String androidMinimumVersion = null;
                String locale = null;
                String dynamicLinkDomain = null;
                String linkDomain = null;
                boolean androidInstallApp = false;
                boolean handleCodeInApp = false;
                int requestType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // This branch has the most fields, so it uses a switch on the char id instead
                    // of an if chain. Ids 1 to 11 are each handled once.
                    switch ((char) header) {
                        case 1:
                            url = UrlUtils.readString(header, parcel);
                            break;
                        case 2:
                            iosBundleId = UrlUtils.readString(header, parcel);
                            break;
                        case 3:
                            iosAppStoreId = UrlUtils.readString(header, parcel);
                            break;
                        case 4:
                            androidPackageName = UrlUtils.readString(header, parcel);
                            break;
                        case 5:
                            androidInstallApp = UrlUtils.readBoolean(header, parcel);
                            break;
                        case 6:
                            androidMinimumVersion = UrlUtils.readString(header, parcel);
                            break;
                        case 7:
                            handleCodeInApp = UrlUtils.readBoolean(header, parcel);
                            break;
                        // The escape literals are just char values: '\b' is 8, '\t' is 9 and '\n'
                        // is 10. So a header whose low 16 bits are 9 sets requestType.
                        case '\b':
                            locale = UrlUtils.readString(header, parcel);
                            break;
                        case '\t':
                            requestType = UrlUtils.readInt(header, parcel);
                            break;
                        case '\n':
                            dynamicLinkDomain = UrlUtils.readString(header, parcel);
                            break;
                        case 11:
                            linkDomain = UrlUtils.readString(header, parcel);
                            break;
                        default:
                            UrlUtils.skipUnknownField(header, parcel);
                            break;
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The argument order follows field ids 1 to 11 exactly, with the two booleans in
                // positions 5 and 7 and the int in position 9.
                return new ActionCodeSettings(url, iosBundleId, iosAppStoreId, androidPackageName, androidInstallApp, androidMinimumVersion, handleCodeInApp, locale, requestType, dynamicLinkDomain, linkDomain);
            }
            case 6: {
                int end = UrlUtils.readHeader(parcel);
                String accessToken = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A single-field record: only id 1 is kept and every other id is skipped. If
                    // id 1 is absent, the credential is built with a null token.
                    if (((char) header) != 1) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        accessToken = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                return new GithubAuthCredential(accessToken);
            }
            case 7: {
                int end = UrlUtils.readHeader(parcel);
                String idToken = null;
                String accessToken = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 goes to the first constructor argument and id 2 to the second. Any
                    // other id is skipped.
                    if (fieldId == 1) {
                        idToken = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 2) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        accessToken = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                return new GoogleAuthCredential(idToken, accessToken);
            }
            case 8: {
                int end = UrlUtils.readHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1, 2 and 3 map to the three constructor arguments in the same order, and
                    // all three are strings.
                    if (fieldId == 1) {
                        first = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        second = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        third = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // Any of the three arguments is null when its id was missing.
                return new zzan(first, second, third);
            }
            case 9: {
                int end = UrlUtils.readHeader(parcel);
                String sessionInfo = null;
                String smsCode = null;
                String phoneNumber = null;
                String temporaryProof = null;
                boolean autoCreate = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1, 2, 4, 5 and 6 are read. Id 3 has no branch and falls to the skip
                    // path.
                    if (fieldId == 1) {
                        sessionInfo = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        smsCode = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 4) {
                        phoneNumber = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 5) {
                        autoCreate = UrlUtils.readBoolean(header, parcel);
                    } else if (fieldId != 6) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        temporaryProof = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The constructor order differs from the id order. Id 6 (temporaryProof) comes
                // before id 5 (autoCreate), which defaults to false.
                return new PhoneAuthCredential(sessionInfo, smsCode, phoneNumber, temporaryProof, autoCreate);
            }
            case 10: {
                int end = UrlUtils.readHeader(parcel);
                String uid = null;
                String displayName = null;
                String phoneNumber = null;
                long enrollmentTimestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        uid = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        displayName = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 3) {
                        // Id 3 is read as a long. If the field is missing, the timestamp argument
                        // is 0.
                        enrollmentTimestamp = UrlUtils.readLong(header, parcel);
                    } else if (fieldId != 4) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        phoneNumber = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // Id 4 (phoneNumber) is passed third and id 3 (enrollmentTimestamp) last, so the
                // constructor order does not follow the ids.
                return new PhoneMultiFactorInfo(uid, displayName, phoneNumber, enrollmentTimestamp);
            }
            case 11: {
                int end = UrlUtils.readHeader(parcel);
                String serverAuthCode = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Same single-field shape as the GitHub and Facebook cases: only id 1 is kept.
                    if (((char) header) != 1) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        serverAuthCode = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                return new PlayGamesAuthCredential(serverAuthCode);
            }
            case 12: {
                int end = UrlUtils.readHeader(parcel);
                String uid = null;
                String displayName = null;
                zzahp totpInfo = null;
                long enrollmentTimestamp = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        uid = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        displayName = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 3) {
                        enrollmentTimestamp = UrlUtils.readLong(header, parcel);
                    } else if (fieldId != 4) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // The nested value is decoded through zzahp.CREATOR and stays null when id
                        // 4 is absent.
                        totpInfo = (zzahp) UrlUtils.readParcelable(header, parcel, zzahp.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // Here the timestamp from id 3 comes third and the nested value from id 4 last,
                // unlike the phone case, where the id 4 value comes before the timestamp.
                return new TotpMultiFactorInfo(uid, displayName, enrollmentTimestamp, totpInfo);
            }
            case 13: {
                int end = UrlUtils.readHeader(parcel);
                String token = null;
                String secret = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 and id 2 fill the first and second constructor arguments. Other ids are
                    // skipped.
                    if (fieldId == 1) {
                        token = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 2) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        secret = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                return new TwitterAuthCredential(token, secret);
            }
            case 14: {
                int end = UrlUtils.readHeader(parcel);
                Uri uri = null;
                boolean displayNameCleared = false;
                String displayName = null;
                String photoUriString = null;
                boolean photoUriCleared = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 has no branch and is skipped. Only ids 2 to 5 are read.
                    if (fieldId == 2) {
                        displayName = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 3) {
                        photoUriString = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 4) {
                        displayNameCleared = UrlUtils.readBoolean(header, parcel);
                    } else if (fieldId != 5) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        photoUriCleared = UrlUtils.readBoolean(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // This type is not built through a field constructor. The no-argument constructor
                // runs first, and then a, b, c and d receive the values read for ids 2, 3, 4 and 5
                // in that order.
                UserProfileChangeRequest userProfileChangeRequest = new UserProfileChangeRequest();
                userProfileChangeRequest.a = displayName;
                userProfileChangeRequest.b = photoUriString;
                userProfileChangeRequest.c = displayNameCleared;
                userProfileChangeRequest.d = photoUriCleared;
                // TextUtils.isEmpty is true for both null and the empty string. So a missing id 3,
                // or an empty string under it, leaves the Uri null instead of parsing an empty
                // Uri.
                if (!TextUtils.isEmpty(photoUriString)) {
                    uri = Uri.parse(photoUriString);
                }
                // e is assigned only after the loop, from the string read for id 3, so it is never
                // set from the parcel directly.
                userProfileChangeRequest.e = uri;
                return userProfileChangeRequest;
            }
            case 15: {
                int end = UrlUtils.readHeader(parcel);
                // Every field is skipped, whatever its id, but the loop still has to run so the
                // position ends at the record's end.
                while (parcel.dataPosition() < end) {
                    UrlUtils.skipUnknownField(parcel.readInt(), parcel);
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The result carries nothing from the parcel, and any fields present are consumed
                // and discarded.
                return new PhoneAuthProvider$ForceResendingToken();
            }
            case 16: {
                int end = UrlUtils.readHeader(parcel);
                String providerId = null;
                String idToken = null;
                String accessToken = null;
                zzahr signInResponse = null;
                String pendingToken = null;
                String secret = null;
                String rawNonce = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids 1 to 7 are each read once. Id 4 is the only nested object, and the rest
                    // are strings.
                    switch ((char) header) {
                        case 1:
                            providerId = UrlUtils.readString(header, parcel);
                            break;
                        case 2:
                            idToken = UrlUtils.readString(header, parcel);
                            break;
                        case 3:
                            accessToken = UrlUtils.readString(header, parcel);
                            break;
                        case 4:
                            // Decoded through zzahr.CREATOR. It is null when id 4 is missing.
                            signInResponse = (zzahr) UrlUtils.readParcelable(header, parcel, zzahr.CREATOR);
                            break;
                        case 5:
                            pendingToken = UrlUtils.readString(header, parcel);
                            break;
                        case 6:
                            secret = UrlUtils.readString(header, parcel);
                            break;
                        case 7:
                            rawNonce = UrlUtils.readString(header, parcel);
                            break;
                        default:
                            UrlUtils.skipUnknownField(header, parcel);
                            break;
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The arguments follow ids 1 to 7 in order.
                return new zze(providerId, idToken, accessToken, signInResponse, pendingToken, secret, rawNonce);
            }
            case 17: {
                int end = UrlUtils.readHeader(parcel);
                String email = null;
                String password = null;
                String signInLink = null;
                String cachedState = null;
                boolean isForLinking = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1 to 4 are strings and id 5 is a boolean that defaults to false.
                    if (fieldId == 1) {
                        email = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 2) {
                        password = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 3) {
                        signInLink = UrlUtils.readString(header, parcel);
                    } else if (fieldId == 4) {
                        cachedState = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 5) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        isForLinking = UrlUtils.readBoolean(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The constructor order matches ids 1 to 5.
                return new EmailAuthCredential(email, password, signInLink, cachedState, isForLinking);
            }
            case 18: {
                int end = UrlUtils.readHeader(parcel);
                String accessToken = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only id 1 is kept. Other ids are skipped, so a record without id 1 produces
                    // a null token.
                    if (((char) header) != 1) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        accessToken = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                return new FacebookAuthCredential(accessToken);
            }
            case 19:
                // Delegates to the ParcelImpl constructor with no header or end handling in this
                // class.
                return new ParcelImpl(parcel);
            case 20: {
                int end = UrlUtils.readHeader(parcel);
                StringToIntConverter converter = null;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId != 2) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // Id 2 nests a StringToIntConverter through its own CREATOR. If that
                        // CREATOR is an instance of this class made with index 21, the case below
                        // decodes it.
                        converter = (StringToIntConverter) UrlUtils.readParcelable(header, parcel, StringToIntConverter.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The version from id 1 comes first and the converter, which may be null, second.
                return new zaa(versionCode, converter);
            }
            case 21: {
                int end = UrlUtils.readHeader(parcel);
                ArrayList entries = null;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId != 2) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // Id 2 is a typed list read with zac.CREATOR, so each element has the
                        // layout handled by case 22 when that creator uses index 22. If id 2 is
                        // missing, the list argument is null, not empty.
                        entries = UrlUtils.readTypedList(header, parcel, zac.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The list is passed first and the version second, which is the reverse of the id
                // order.
                return new StringToIntConverter(entries, versionCode);
            }
            case 22: {
                int end = UrlUtils.readHeader(parcel);
                int versionCode = 0;
                int intValue = 0;
                String stringValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 is the version, id 2 a string and id 3 an int. If a field is missing,
                    // the int defaults to 0 and the string to null.
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        stringValue = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        intValue = UrlUtils.readInt(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The int from id 3 is passed last, after the string from id 2.
                return new zac(versionCode, stringValue, intValue);
            }
            case 23: {
                int end = UrlUtils.readHeader(parcel);
                String key = null;
                FastJsonResponse$Field field = null;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        key = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // The nested object is read with FastJsonResponse$Field.CREATOR and cast
                        // to that type.
                        field = (FastJsonResponse$Field) UrlUtils.readParcelable(header, parcel, FastJsonResponse$Field.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The arguments run in reverse id order: the nested object from id 3, then the key
                // from id 2, then the version from id 1.
                return new zam(field, key, versionCode);
            }
            case 24: {
                int end = UrlUtils.readHeader(parcel);
                int versionCode = 0;
                String rootClassName = null;
                ArrayList classEntries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        // Elements are decoded with zal.CREATOR. A missing id 2 leaves the list
                        // null.
                        classEntries = UrlUtils.readTypedList(header, parcel, zal.CREATOR);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        rootClassName = UrlUtils.readString(header, parcel);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The string from id 3 is passed before the list from id 2.
                return new zan(versionCode, rootClassName, classEntries);
            }
            case 25: {
                int end = UrlUtils.readHeader(parcel);
                int versionCode = 0;
                String className = null;
                ArrayList fieldEntries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        className = UrlUtils.readString(header, parcel);
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // Elements are decoded with zam.CREATOR, whose record layout is the one
                        // handled in case 23 when that creator uses index 23.
                        fieldEntries = UrlUtils.readTypedList(header, parcel, zam.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The arguments follow ids 1, 2 and 3 in order.
                return new zal(versionCode, className, fieldEntries);
            }
            default: {
                // Handles index 26 and every other value outside 0 to 25. Unlike the other
                // branches, id 2 is not a typed value but a raw block of bytes.
                int end = UrlUtils.readHeader(parcel);
                int versionCode = 0;
                Parcel dataParcel = null;
                zan fieldMappings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        versionCode = UrlUtils.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        // Copy the embedded parcel bytes into a separate Parcel and skip past them.
                        int size = UrlUtils.readSize(header, parcel);
                        // The position right after readSize returns is taken as the start of the
                        // embedded bytes, so the block begins here.
                        int dataPosition = parcel.dataPosition();
                        // A size of 0 yields a null data parcel instead of an empty one, and no
                        // Parcel is obtained.
                        if (size != 0) {
                            Parcel obtain = Parcel.obtain();
                            // Parcel.appendFrom copies size bytes starting at dataPosition. For
                            // example, with the position at 40 and size 24, bytes 40 to 63 are
                            // copied into the new parcel.
                            obtain.appendFrom(parcel, dataPosition, size);
                            // appendFrom does not move the source position, so the parcel is
                            // advanced by hand. In the example, reading resumes at 64. Without
                            // this step, the next readInt would read inside the copied block.
                            parcel.setDataPosition(dataPosition + size);
                            dataParcel = obtain;
                        } else {
                            dataParcel = null;
                        }
                    } else if (fieldId != 3) {
                        UrlUtils.skipUnknownField(header, parcel);
                    } else {
                        // The field mappings are read with zan.CREATOR. If that creator uses index
                        // 24, case 24 decodes them, and they in turn nest the zal and zam records.
                        fieldMappings = (zan) UrlUtils.readParcelable(header, parcel, zan.CREATOR);
                    }
                }
                UrlUtils.assertAtEnd(end, parcel);
                // The obtained Parcel is passed straight to the constructor. This method keeps no
                // reference to it and does not recycle it.
                return new SafeParcelResponse(versionCode, dataParcel, fieldMappings);
            }
        }
    }
}
