/*
 * Static handlers, each taking an m56.d first and zero to three further values. Every body is
 * empty, so each call returns at once. No argument is read or checked, and no state is shared or
 * changed, so the calls may come in any order and with null arguments.
 */
package unnamed;

import java.util.List;

/**
 * Empty default handlers that take an {@code m56.d} as their first argument.
 */
public abstract class FieldSetters {

    public static void setAbstract(m56.d b, rm1 abstract_) {
    }


    public static void setAssert(m56.d b, int assert_) {
    }


    public static void setBreak(m56.d b, boolean break_) {
    }


    /**
     * Raw List: any element type is accepted, and because no element is read, null, empty and
     * filled lists all behave alike.
     */
    public static void setContactId(m56.d b, List contactId) {
    }


    public static void setContinue(m56.d b, m56 continue_, m56.c c) {
    }


    public static void setDefault(m56.d b, b56 default_) {
    }


    public static void setElse(m56.d b, yt7 else_) {
    }


    public static void setFor(m56.d b, boolean for_) {
    }


    public static void setGiftId(m56.d b, boolean giftId, int moderatorAbstract) {
    }


    public static void setGoto(m56.d b, boolean goto_, int ranking) {
    }


    public static void setId(m56.d b, int id, boolean invisible) {
    }


    public static void setImageId(m56.d b, boolean imageId) {
    }


    public static void setImplements(m56.d b, boolean implements_) {
    }


    public static void setImport(m56.d b, ru7 import_) {
    }


    public static void setLogin(m56.d b, int login) {
    }


    public static void setName(m56.d b, boolean name) {
    }


    public static void setNew(m56.d b, ne5 new_) {
    }


    public static void setPackage(m56.d b, int package_) {
    }


    /**
     * The only handler that takes nothing besides the m56.d, and b is left unchanged.
     */
    public static void markPrivate(m56.d b) {
    }


    public static void setProtected(m56.d b, int protected_, int publishedTransient) {
    }


    public static void setPublic(m56.d b, af8 public_) {
    }


    public static void setRegistration(m56.d b, rz0 registration) {
    }


    public static void setSwitch(m56.d b, f56 switch_) {
    }


    /**
     * Takes two m56.e values and an int, and neither m56.e is dereferenced, so either may be null.
     */
    public static void setSynchronized(
        m56.d b,
        m56.e synchronized_,
        m56.e throws_,
        int throwsLock
    ) {
    }


    public static void setThis(m56.d b, int this_) {
    }


    public static void setThrow(m56.d b, kr7 throw_, int abstract_) {
    }


    public static void setThrows(m56.d b, float throws_) {
    }


    public static void setUserId(m56.d b, m56.b userId) {
    }


    public static void setVersionCode(m56.d b, e75 versionCode) {
    }


    public static void setVersionId(m56.d b, t65 versionId, int universalReceiver) {
    }


    /**
     * Has the same parameter types as setDefault and is equally a no-op, so calling one in place
     * of the other changes nothing.
     */
    public static void setFallback(m56.d b, b56 default_) {
    }


    public static void setFallbackIndex(m56.d b, int defaultAbstract) {
    }

}
