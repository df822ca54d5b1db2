package app.resource;

public final class ResourceIds {

    // Raw resource id
    public static final int resourceId = 2131231068;
}
