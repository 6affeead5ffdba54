/*
 * Rebuilds FIDO2 API value objects from an Android Parcel. Each creator instance handles one
 * object type, chosen by the integer index given at construction. newArray and createFromParcel
 * switch on the same index, so index n gives arrays and instances of the same type; indices 0 to
 * 28 are listed and any other value falls through to zzh. Enum-like types are read as one string
 * and looked up through their static a method. Every other type is read as a bounded run of tagged
 * fields: UrlUtils.validateObjectHeader gives the end position, fields are matched by the header's
 * low 16 bits, unknown fields are skipped, and UrlUtils.ensureAtEnd closes the object before the
 * constructor runs.
 */
package fido.common.creators;

import app.error.AttachmentException;
import app.error.AttestationException;
import app.error.ResidentKeyException;
import app.error.ResponseException;
import app.error.UserVerificationException;

import parcel.UrlUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationRequirement;
import com.google.android.gms.fido.fido2.api.common.UvmEntries;
import com.google.android.gms.fido.fido2.api.common.UvmEntry;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzak;
import com.google.android.gms.fido.fido2.api.common.zzaw;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzh;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.android.gms.internal.fido.zzgx;

import java.util.ArrayList;

/**
 * One class serves many Parcelable types, so a caller creates one instance per type, passing the
 * matching index, and publishes it as that type's CREATOR. Instances keep no state besides the
 * index, so one instance can be reused for every parcel of its type.
 */
public final class FidoCommonCreator implements Parcelable.Creator {
    /**
     * Selects the type in both methods; it is final, so an instance never changes type. Values
     * outside 0 to 28, negative ones included, are not rejected: they all select zzh.
     */
    public final int typeIndex;

    /**
     * No range check is made here; an out-of-range index only shows up later, as zzh arrays and
     * zzh objects.
     */
    public FidoCommonCreator(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    /**
     * Returns a typed array of the selected class, with every element null, as the
     * Parcelable.Creator contract expects. Each case must name the same class as the matching case
     * in createFromParcel, or typed-array reads would fail with ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        return switch (typeIndex) {
            case 0 -> new Transport[size];
            case 1 -> new Attachment[size];
            case 2 -> new zzz[size];
            case 3 -> new zzab[size];
            case 4 -> new zzad[size];
            case 5 -> new GoogleThirdPartyPaymentExtension[size];
            case 6 -> new zzag[size];
            case 7 -> new zzai[size];
            case 8 -> new zzak[size];
            case 9 -> new PublicKeyCredentialCreationOptions[size];
            case 10 -> new PublicKeyCredential[size];
            case 11 -> new PublicKeyCredentialDescriptor[size];
            case 12 -> new PublicKeyCredentialParameters[size];
            case 13 -> new PublicKeyCredentialRequestOptions[size];
            case 14 -> new PublicKeyCredentialRpEntity[size];
            case 15 -> new PublicKeyCredentialType[size];
            case 16 -> new PublicKeyCredentialUserEntity[size];
            case 17 -> new ResidentKeyRequirement[size];
            case 18 -> new zzaw[size];
            case 19 -> new TokenBinding[size];
            case 20 -> new AttestationConveyancePreference[size];
            case 21 -> new UserVerificationMethodExtension[size];
            case 22 -> new UserVerificationRequirement[size];
            case 23 -> new UvmEntries[size];
            case 24 -> new UvmEntry[size];
            case 25 -> new AuthenticationExtensionsClientOutputs[size];
            case 26 -> new AuthenticationExtensions[size];
            case 27 -> new AuthenticationExtensionsCredPropsOutputs[size];
            case 28 -> new zzf[size];
            default -> new zzh[size];
        };
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // Each case reads exactly one object and leaves the parcel positioned after it, so callers
        // can read the next value directly. A field seen twice is overwritten, so the last
        // occurrence wins. A field never seen keeps its start value (null, false or 0), and that
        // value goes to the constructor unchanged.
        switch (typeIndex) {
            // Enum-like types such as Transport are not framed by an object header: they are a
            // bare string, turned into a constant by a lookup. The lookup throws a checked
            // exception for unknown text, and createFromParcel cannot declare one, so the
            // exception is wrapped in a RuntimeException and the read fails.
            case 0: {
                String value = source.readString();
                try {
                    return Transport.a(value);
                } catch (TransportException e) {
                    throw new RuntimeException(e);
                }
            }
            case 1: {
                String value = source.readString();
                try {
                    return Attachment.a(value);
                } catch (AttachmentException e) {
                    throw new RuntimeException(e);
                }
            }
            case 2: {
                // The returned end position bounds the loop below, so fields past this object's
                // end are never consumed as this object's fields.
                int end = UrlUtils.validateObjectHeader(source);
                boolean value = false;
                // Fields are tagged, not positional, so they may arrive in any order. The loop
                // runs until the read position reaches end.
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    // Casting to char keeps only the low 16 bits, which are the field id; the mask
                    // repeats that and changes nothing. For example, header 0x00080001 gives id 1.
                    // The whole header still goes to the UrlUtils readers and skipper, so they get
                    // the rest of the header as well.
                    if ((((char) header) & 65535) != 1) {
                        // Skipping instead of failing lets parcels that carry extra field ids
                        // still be read; the skipper advances past the field using its header.
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readBoolean(header, source);
                    }
                }
                // Checks that the loop stopped exactly at end. This matters when the last field
                // read ran past the object's boundary.
                UrlUtils.ensureAtEnd(end, source);
                // If field 1 is absent, the object is built with false.
                return new zzz(value);
            }
            // Same single-field pattern as above, but field 1 is a long that defaults to 0.
            case 3: {
                int end = UrlUtils.validateObjectHeader(source);
                long value = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readLong(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new zzab(value);
            }
            // Single boolean field with id 1, defaulting to false, like index 2 but constructing
            // zzad.
            case 4: {
                int end = UrlUtils.validateObjectHeader(source);
                boolean value = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readBoolean(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new zzad(value);
            }
            // Single boolean field with id 1; an empty object gives
            // GoogleThirdPartyPaymentExtension(false).
            case 5: {
                int end = UrlUtils.validateObjectHeader(source);
                boolean value = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readBoolean(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new GoogleThirdPartyPaymentExtension(value);
            }
            // Single string field with id 1; if it is absent, zzag receives null.
            case 6: {
                int end = UrlUtils.validateObjectHeader(source);
                String string = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        string = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new zzag(string);
            }
            // Three byte-array fields (ids 1 to 3) and an int field (id 4). The int is passed last
            // to the constructor, not in field-id order.
            case 7: {
                int end = UrlUtils.validateObjectHeader(source);
                int intValue = 0;
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    // The nested ifs test ids 1, 2, 3 and 4 in turn; any other id reaches the
                    // skipper.
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    UrlUtils.skipUnknownField(header, source);
                                } else {
                                    intValue = UrlUtils.readInt(header, source);
                                }
                            } else {
                                third = UrlUtils.createByteArray(header, source);
                            }
                        } else {
                            second = UrlUtils.createByteArray(header, source);
                        }
                    } else {
                        first = UrlUtils.createByteArray(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Each array is passed through zzgx.zzl over its full range, from 0 to length. A
                // missing array stays null instead of being wrapped.
                return new zzai(first == null ? null : zzgx.zzl(first, 0, first.length), second == null ? null : zzgx.zzl(second, 0, second.length), third == null ? null : zzgx.zzl(third, 0, third.length), intValue);
            }
            // Field 1 holds an array of byte arrays and is parsed by hand: a count, then that many
            // byte arrays, all inside a size-prefixed field.
            case 8: {
                int end = UrlUtils.validateObjectHeader(source);
                byte[][] arrays = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        // The field's payload size is read from the header; start marks where the
                        // payload begins, so the read position can be moved relative to it
                        // afterward.
                        int size = UrlUtils.readSize(header, source);
                        int start = source.dataPosition();
                        // Only a non-empty payload holds a count; a zero size means the field has
                        // no data, so no count is read.
                        if (size != 0) {
                            int count = source.readInt();
                            // The count comes straight from the parcel and sizes the outer array.
                            // Each inner array is read in turn with Parcel.createByteArray.
                            arrays = new byte[count][];
                            for (int i = 0; i < count; i++) {
                                arrays[i] = source.createByteArray();
                            }
                            // Moves to the declared end of the field regardless of how many bytes
                            // the inner arrays used. For example, start 100 and size 40 always
                            // leave the position at 140, so the next header is read from the right
                            // place.
                            source.setDataPosition(start + size);
                        } else {
                            // An empty field clears any arrays read before.
                            arrays = null;
                        }
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new zzak(arrays);
            }
            // Credential creation options: field ids 2 to 14 map in order onto the thirteen
            // constructor arguments. Id 1 is not handled and is skipped like any unknown id.
            case 9: {
                int end = UrlUtils.validateObjectHeader(source);
                PublicKeyCredentialRpEntity publicKeyCredentialRpEntity = null;
                PublicKeyCredentialUserEntity publicKeyCredentialUserEntity = null;
                byte[] bytes = null;
                ArrayList parameters = null;
                Double d = null;
                ArrayList descriptors = null;
                AuthenticatorSelectionCriteria authenticatorSelectionCriteria = null;
                Integer number = null;
                TokenBinding tokenBinding = null;
                String firstString = null;
                AuthenticationExtensions authenticationExtensions = null;
                String secondString = null;
                ResultReceiver resultReceiver = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    // Each branch ends with continue to go back to the loop; the switch works on
                    // the low 16 bits of the header, the same as the if-based cases.
                    switch ((char) header) {
                        case 2:
                            // Nested objects are read with their own CREATOR inside this object's
                            // bounds. A nested read that fails propagates out of this method.
                            publicKeyCredentialRpEntity = (PublicKeyCredentialRpEntity) UrlUtils.createParcelable(header, source, PublicKeyCredentialRpEntity.CREATOR);
                            continue;
                        case 3:
                            publicKeyCredentialUserEntity = (PublicKeyCredentialUserEntity) UrlUtils.createParcelable(header, source, PublicKeyCredentialUserEntity.CREATOR);
                            continue;
                        case 4:
                            bytes = UrlUtils.createByteArray(header, source);
                            continue;
                        case 5:
                            // Builds a list of PublicKeyCredentialParameters from the field, and
                            // the list replaces any earlier value of this field. Field 7 below
                            // does the same for descriptors.
                            parameters = UrlUtils.createTypedList(header, source, PublicKeyCredentialParameters.CREATOR);
                            continue;
                        case 6:
                            // Boxed Double and Integer readers are used so that a missing field
                            // stays null instead of becoming 0 or 0.0.
                            d = UrlUtils.readDoubleObject(header, source);
                            continue;
                        case 7:
                            descriptors = UrlUtils.createTypedList(header, source, PublicKeyCredentialDescriptor.CREATOR);
                            continue;
                        case 8:
                            authenticatorSelectionCriteria = (AuthenticatorSelectionCriteria) UrlUtils.createParcelable(header, source, AuthenticatorSelectionCriteria.CREATOR);
                            continue;
                        case 9:
                            number = UrlUtils.readIntegerObject(header, source);
                            continue;
                        case 10:
                            tokenBinding = (TokenBinding) UrlUtils.createParcelable(header, source, TokenBinding.CREATOR);
                            continue;
                        case 11:
                            firstString = UrlUtils.createString(header, source);
                            continue;
                        case 12:
                            authenticationExtensions = (AuthenticationExtensions) UrlUtils.createParcelable(header, source, AuthenticationExtensions.CREATOR);
                            continue;
                        case 13:
                            secondString = UrlUtils.createString(header, source);
                            continue;
                        case 14:
                            // Even a ResultReceiver is taken from the parcel as a nested
                            // parcelable field, through ResultReceiver.CREATOR.
                            resultReceiver = (ResultReceiver) UrlUtils.createParcelable(header, source, ResultReceiver.CREATOR);
                            continue;
                        default:
                            UrlUtils.skipUnknownField(header, source);
                            continue;
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Argument order follows field ids 2 to 14; changing either the ids or this order
                // would mix up values of the same type, such as the two strings.
                return new PublicKeyCredentialCreationOptions(publicKeyCredentialRpEntity, publicKeyCredentialUserEntity, bytes, parameters, d, descriptors, authenticatorSelectionCriteria, number, tokenBinding, firstString, authenticationExtensions, secondString, resultReceiver);
            }
            // Public key credential: ids 1 to 8 become the eight constructor arguments in order.
            // Id 9 is consumed but kept nowhere, so the loop still moves past it.
            case 10: {
                int end = UrlUtils.validateObjectHeader(source);
                String firstString = null;
                String secondString = null;
                byte[] bytes = null;
                AuthenticatorAttestationResponse authenticatorAttestationResponse = null;
                AuthenticatorAssertionResponse authenticatorAssertionResponse = null;
                AuthenticatorErrorResponse authenticatorErrorResponse = null;
                AuthenticationExtensionsClientOutputs authenticationExtensionsClientOutputs = null;
                String thirdString = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    // A credential can carry attestation, assertion and error responses in
                    // separate fields. All three are read if present, and the constructor receives
                    // whichever were set.
                    switch ((char) header) {
                        case 1:
                            firstString = UrlUtils.createString(header, source);
                            continue;
                        case 2:
                            secondString = UrlUtils.createString(header, source);
                            continue;
                        case 3:
                            bytes = UrlUtils.createByteArray(header, source);
                            continue;
                        case 4:
                            authenticatorAttestationResponse = (AuthenticatorAttestationResponse) UrlUtils.createParcelable(header, source, AuthenticatorAttestationResponse.CREATOR);
                            continue;
                        case 5:
                            authenticatorAssertionResponse = (AuthenticatorAssertionResponse) UrlUtils.createParcelable(header, source, AuthenticatorAssertionResponse.CREATOR);
                            continue;
                        case 6:
                            authenticatorErrorResponse = (AuthenticatorErrorResponse) UrlUtils.createParcelable(header, source, AuthenticatorErrorResponse.CREATOR);
                            continue;
                        case 7:
                            authenticationExtensionsClientOutputs = (AuthenticationExtensionsClientOutputs) UrlUtils.createParcelable(header, source, AuthenticationExtensionsClientOutputs.CREATOR);
                            continue;
                        case 8:
                            thirdString = UrlUtils.createString(header, source);
                            continue;
                        case 9:
                            // Read and discarded.
                            UrlUtils.createString(header, source);
                            continue;
                        default:
                            UrlUtils.skipUnknownField(header, source);
                            continue;
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Only the three strings, the bytes and the four nested objects reach the
                // constructor; field 9's string is dropped.
                return new PublicKeyCredential(firstString, secondString, bytes, authenticatorAttestationResponse, authenticatorAssertionResponse, authenticatorErrorResponse, authenticationExtensionsClientOutputs, thirdString);
            }
            // Credential descriptor: id 2 is a string, id 3 the bytes, id 4 a typed list of
            // Transport read through Transport.CREATOR. Id 1 and other ids are skipped.
            case 11: {
                int end = UrlUtils.validateObjectHeader(source);
                String string = null;
                byte[] bytes = null;
                ArrayList transports = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    // The nesting tests ids 2, 3 and 4 in turn; the innermost else takes every
                    // other id.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                UrlUtils.skipUnknownField(header, source);
                            } else {
                                transports = UrlUtils.createTypedList(header, source, Transport.CREATOR);
                            }
                        } else {
                            bytes = UrlUtils.createByteArray(header, source);
                        }
                    } else {
                        string = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new PublicKeyCredentialDescriptor(string, bytes, transports);
            }
            // Credential parameters: id 2 is a string and id 3 a boxed Integer, so a missing id 3
            // stays null.
            case 12: {
                int end = UrlUtils.validateObjectHeader(source);
                String string = null;
                Integer number = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            UrlUtils.skipUnknownField(header, source);
                        } else {
                            number = UrlUtils.readIntegerObject(header, source);
                        }
                    } else {
                        string = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // The constructor gets the raw string and number, and any check on their values
                // happens there.
                return new PublicKeyCredentialParameters(string, number);
            }
            // Credential request options: ids 2 to 12 map in order onto the eleven constructor
            // arguments, with boxed Double, Integer and Long kept null when absent.
            case 13: {
                int end = UrlUtils.validateObjectHeader(source);
                byte[] bytes = null;
                Double d = null;
                String firstString = null;
                ArrayList descriptors = null;
                Integer number = null;
                TokenBinding tokenBinding = null;
                String secondString = null;
                AuthenticationExtensions authenticationExtensions = null;
                Long l = null;
                String thirdString = null;
                ResultReceiver resultReceiver = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case 2:
                            bytes = UrlUtils.createByteArray(header, source);
                            continue;
                        case 3:
                            d = UrlUtils.readDoubleObject(header, source);
                            continue;
                        case 4:
                            firstString = UrlUtils.createString(header, source);
                            continue;
                        case 5:
                            descriptors = UrlUtils.createTypedList(header, source, PublicKeyCredentialDescriptor.CREATOR);
                            continue;
                        case 6:
                            number = UrlUtils.readIntegerObject(header, source);
                            continue;
                        case 7:
                            tokenBinding = (TokenBinding) UrlUtils.createParcelable(header, source, TokenBinding.CREATOR);
                            continue;
                        case 8:
                            secondString = UrlUtils.createString(header, source);
                            continue;
                        case 9:
                            authenticationExtensions = (AuthenticationExtensions) UrlUtils.createParcelable(header, source, AuthenticationExtensions.CREATOR);
                            continue;
                        case 10:
                            // Read as a boxed Long, so a missing field 10 stays null instead of
                            // being treated as 0.
                            l = UrlUtils.readLongObject(header, source);
                            continue;
                        case 11:
                            thirdString = UrlUtils.createString(header, source);
                            continue;
                        case 12:
                            resultReceiver = (ResultReceiver) UrlUtils.createParcelable(header, source, ResultReceiver.CREATOR);
                            continue;
                        default:
                            UrlUtils.skipUnknownField(header, source);
                            continue;
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Argument order follows field ids 2 to 12; the three strings come from ids 4, 8
                // and 11 respectively.
                return new PublicKeyCredentialRequestOptions(bytes, d, firstString, descriptors, number, tokenBinding, secondString, authenticationExtensions, l, thirdString, resultReceiver);
            }
            // Relying-party entity: three string fields with ids 2, 3 and 4, passed to the
            // constructor in id order; any field left out is null.
            case 14: {
                int end = UrlUtils.validateObjectHeader(source);
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                UrlUtils.skipUnknownField(header, source);
                            } else {
                                thirdString = UrlUtils.createString(header, source);
                            }
                        } else {
                            secondString = UrlUtils.createString(header, source);
                        }
                    } else {
                        firstString = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new PublicKeyCredentialRpEntity(firstString, secondString, thirdString);
            }
            // Another bare-string enum lookup; a lookup failure is rethrown as a RuntimeException.
            case 15: {
                String value = source.readString();
                try {
                    return PublicKeyCredentialType.a(value);
                } catch (ResponseException e) {
                    throw new RuntimeException(e);
                }
            }
            // User entity: id 2 is the byte array and ids 3 to 5 are strings, all passed in id
            // order.
            case 16: {
                int end = UrlUtils.validateObjectHeader(source);
                byte[] bytes = null;
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    UrlUtils.skipUnknownField(header, source);
                                } else {
                                    thirdString = UrlUtils.createString(header, source);
                                }
                            } else {
                                secondString = UrlUtils.createString(header, source);
                            }
                        } else {
                            firstString = UrlUtils.createString(header, source);
                        }
                    } else {
                        bytes = UrlUtils.createByteArray(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new PublicKeyCredentialUserEntity(bytes, firstString, secondString, thirdString);
            }
            // Unlike the other enum lookups, a null string becomes the empty string before the
            // lookup. Whether "" is accepted depends on ResidentKeyRequirement.a; a thrown
            // ResidentKeyException is wrapped.
            case 17: {
                String value = source.readString();
                try {
                    return ResidentKeyRequirement.a(value == null ? "" : value);
                } catch (ResidentKeyException e) {
                    throw new RuntimeException(e);
                }
            }
            // Single string field with id 1; an empty object gives zzaw(null).
            case 18: {
                int end = UrlUtils.validateObjectHeader(source);
                String string = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        string = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new zzaw(string);
            }
            // Token binding: ids 2 and 3 are strings and become the first and second constructor
            // arguments.
            case 19: {
                int end = UrlUtils.validateObjectHeader(source);
                String firstString = null;
                String secondString = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            UrlUtils.skipUnknownField(header, source);
                        } else {
                            secondString = UrlUtils.createString(header, source);
                        }
                    } else {
                        firstString = UrlUtils.createString(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new TokenBinding(firstString, secondString);
            }
            // Bare-string lookup of the attestation preference; an unknown value surfaces as a
            // RuntimeException.
            case 20: {
                String value = source.readString();
                try {
                    return AttestationConveyancePreference.a(value);
                } catch (AttestationException e) {
                    throw new RuntimeException(e);
                }
            }
            // Single boolean field with id 1, defaulting to false.
            case 21: {
                int end = UrlUtils.validateObjectHeader(source);
                boolean value = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readBoolean(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new UserVerificationMethodExtension(value);
            }
            // Bare-string lookup of the user-verification requirement, wrapped the same way as the
            // other lookups.
            case 22: {
                String value = source.readString();
                try {
                    return UserVerificationRequirement.a(value);
                } catch (UserVerificationException e) {
                    throw new RuntimeException(e);
                }
            }
            // Single list field with id 1 whose elements are read through UvmEntry.CREATOR. A
            // missing list stays null and is not replaced by an empty one.
            case 23: {
                int end = UrlUtils.validateObjectHeader(source);
                ArrayList entries = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        entries = UrlUtils.createTypedList(header, source, UvmEntry.CREATOR);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new UvmEntries(entries);
            }
            // UVM entry: id 1 is an int, and ids 2 and 3 are stored in the parcel as ints but kept
            // as shorts.
            case 24: {
                int end = UrlUtils.validateObjectHeader(source);
                int intValue = 0;
                short firstShort = 0;
                short secondShort = 0;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                UrlUtils.skipUnknownField(header, source);
                            } else {
                                // Confirms the field is 4 bytes long before reading the int.
                                UrlUtils.checkSize(source, header, 4);
                                // The cast keeps only the low 16 bits; for example, a stored
                                // 0x00010002 gives 2 and 0x0000FFFF gives -1.
                                secondShort = (short) source.readInt();
                            }
                        } else {
                            UrlUtils.checkSize(source, header, 4);
                            firstShort = (short) source.readInt();
                        }
                    } else {
                        intValue = UrlUtils.readInt(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // The int, then field 2's short, then field 3's short, in id order.
                return new UvmEntry(intValue, firstShort, secondShort);
            }
            // Client extension outputs: ids 1 to 4 are nested objects, each read through its own
            // CREATOR, and id 5 is a string. They are passed in id order.
            case 25: {
                int end = UrlUtils.validateObjectHeader(source);
                UvmEntries uvmEntries = null;
                zzf secondOutput = null;
                AuthenticationExtensionsCredPropsOutputs authenticationExtensionsCredPropsOutputs = null;
                zzh fourthOutput = null;
                String string = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        UrlUtils.skipUnknownField(header, source);
                                    } else {
                                        string = UrlUtils.createString(header, source);
                                    }
                                } else {
                                    fourthOutput = (zzh) UrlUtils.createParcelable(header, source, zzh.CREATOR);
                                }
                            } else {
                                authenticationExtensionsCredPropsOutputs = (AuthenticationExtensionsCredPropsOutputs) UrlUtils.createParcelable(header, source, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                            }
                        } else {
                            secondOutput = (zzf) UrlUtils.createParcelable(header, source, zzf.CREATOR);
                        }
                    } else {
                        uvmEntries = (UvmEntries) UrlUtils.createParcelable(header, source, UvmEntries.CREATOR);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new AuthenticationExtensionsClientOutputs(uvmEntries, secondOutput, authenticationExtensionsCredPropsOutputs, fourthOutput, string);
            }
            // Authentication extensions: ids 2 to 13 each hold one nested extension object.
            // Several of these types are the ones built by indices 2 to 8, 18 and 21 of this
            // creator.
            case 26: {
                int end = UrlUtils.validateObjectHeader(source);
                FidoAppIdExtension fidoAppIdExtension = null;
                zzs extensionField3 = null;
                UserVerificationMethodExtension userVerificationMethodExtension = null;
                zzz extensionField5 = null;
                zzab extensionField6 = null;
                zzad extensionField7 = null;
                zzu extensionField8 = null;
                zzag extensionField9 = null;
                GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension = null;
                zzak extensionField11 = null;
                zzaw extensionField12 = null;
                zzai extensionField13 = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    // Every branch reads one nested parcelable with the CREATOR of its declared
                    // type, and the result is cast to that type. A creator that returned another
                    // type would fail here with ClassCastException.
                    switch ((char) header) {
                        case 2:
                            fidoAppIdExtension = (FidoAppIdExtension) UrlUtils.createParcelable(header, source, FidoAppIdExtension.CREATOR);
                            continue;
                        case 3:
                            extensionField3 = (zzs) UrlUtils.createParcelable(header, source, zzs.CREATOR);
                            continue;
                        case 4:
                            userVerificationMethodExtension = (UserVerificationMethodExtension) UrlUtils.createParcelable(header, source, UserVerificationMethodExtension.CREATOR);
                            continue;
                        case 5:
                            extensionField5 = (zzz) UrlUtils.createParcelable(header, source, zzz.CREATOR);
                            continue;
                        case 6:
                            extensionField6 = (zzab) UrlUtils.createParcelable(header, source, zzab.CREATOR);
                            continue;
                        case 7:
                            extensionField7 = (zzad) UrlUtils.createParcelable(header, source, zzad.CREATOR);
                            continue;
                        case 8:
                            extensionField8 = (zzu) UrlUtils.createParcelable(header, source, zzu.CREATOR);
                            continue;
                        case 9:
                            extensionField9 = (zzag) UrlUtils.createParcelable(header, source, zzag.CREATOR);
                            continue;
                        case 10:
                            googleThirdPartyPaymentExtension = (GoogleThirdPartyPaymentExtension) UrlUtils.createParcelable(header, source, GoogleThirdPartyPaymentExtension.CREATOR);
                            continue;
                        case 11:
                            extensionField11 = (zzak) UrlUtils.createParcelable(header, source, zzak.CREATOR);
                            continue;
                        case 12:
                            extensionField12 = (zzaw) UrlUtils.createParcelable(header, source, zzaw.CREATOR);
                            continue;
                        case 13:
                            extensionField13 = (zzai) UrlUtils.createParcelable(header, source, zzai.CREATOR);
                            continue;
                        default:
                            UrlUtils.skipUnknownField(header, source);
                            continue;
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Twelve arguments in field-id order, 2 through 13; absent extensions are passed
                // as null.
                return new AuthenticationExtensions(fidoAppIdExtension, extensionField3, userVerificationMethodExtension, extensionField5, extensionField6, extensionField7, extensionField8, extensionField9, googleThirdPartyPaymentExtension, extensionField11, extensionField12, extensionField13);
            }
            // Single boolean field with id 1; an empty object gives
            // AuthenticationExtensionsCredPropsOutputs(false).
            case 27: {
                int end = UrlUtils.validateObjectHeader(source);
                boolean value = false;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    if ((((char) header) & 65535) != 1) {
                        UrlUtils.skipUnknownField(header, source);
                    } else {
                        value = UrlUtils.readBoolean(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                return new AuthenticationExtensionsCredPropsOutputs(value);
            }
            // Two byte-array fields. Id 1 becomes the first constructor argument and id 2 the
            // second, even though the locals are declared the other way round.
            case 28: {
                int end = UrlUtils.validateObjectHeader(source);
                byte[] second = null;
                byte[] first = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            UrlUtils.skipUnknownField(header, source);
                        } else {
                            second = UrlUtils.createByteArray(header, source);
                        }
                    } else {
                        first = UrlUtils.createByteArray(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // Each present array is passed through zzgx.zzl over its full length; a missing
                // one stays null.
                return new zzf(first == null ? null : zzgx.zzl(first, 0, first.length), second == null ? null : zzgx.zzl(second, 0, second.length));
            }
            // Handles index 29 and every unlisted index: id 1 is a boolean and id 2 a byte array.
            default: {
                int end = UrlUtils.validateObjectHeader(source);
                boolean flag = false;
                byte[] bytes = null;
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            UrlUtils.skipUnknownField(header, source);
                        } else {
                            bytes = UrlUtils.createByteArray(header, source);
                        }
                    } else {
                        flag = UrlUtils.readBoolean(header, source);
                    }
                }
                UrlUtils.ensureAtEnd(end, source);
                // The boolean defaults to false, and the array is passed through zzgx.zzl over its
                // full length only when present.
                return new zzh(flag, bytes != null ? zzgx.zzl(bytes, 0, bytes.length) : null);
            }
        }
    }
}
