package app.resource;

public final class ResourceIds {

    static  {
        resourceId = 2131231068;
    }

    // Raw resource id
    public static final int resourceId;
}
