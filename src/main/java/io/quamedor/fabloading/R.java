package io.quamedor.fabloading;

/** Generated resource identifiers for the {@code fabloading} library. */
public final class R {

  private R() {}

  public static final class attr {

    private attr() {}

    public static final int fab_colorDisabled = 2130968963;
    public static final int fab_colorNormal = 2130968964;
    public static final int fab_colorPressed = 2130968965;
    public static final int fab_colorRipple = 2130968966;
    public static final int fab_shadow = 2130968967;
    public static final int fab_type = 2130968968;
    public static final int mfl_duration = 2130969256;
    public static final int mfl_onclickLoading = 2130969257;
    public static final int mfl_repeat = 2130969258;
  }

  public static final class color {

    private color() {}

    public static final int material_blue_500 = 2131099768;
  }

  public static final class dimen {

    private dimen() {}

    public static final int fab_elevation_lollipop = 2131165367;
    public static final int fab_scroll_threshold = 2131165368;
    public static final int fab_shadow_size = 2131165369;
    public static final int fab_size_mini = 2131165370;
    public static final int fab_size_normal = 2131165371;
  }

  public static final class drawable {

    private drawable() {}

    public static final int fab_shadow = 2131230927;
    public static final int fab_shadow_mini = 2131230928;
  }

  public static final class id {

    private id() {}

    public static final int mini = 2131362212;
    public static final int normal = 2131362259;
  }

  public static final class string {

    private string() {}

    public static final int app_name = 2131886349;
    public static final int define_FloatingActionButton = 2131886394;
    public static final int library_FloatingActionButton_author = 2131886485;
    public static final int library_FloatingActionButton_authorWebsite = 2131886486;
    public static final int library_FloatingActionButton_isOpenSource = 2131886487;
    public static final int library_FloatingActionButton_libraryDescription = 2131886488;
    public static final int library_FloatingActionButton_libraryName = 2131886489;
    public static final int library_FloatingActionButton_libraryVersion = 2131886490;
    public static final int library_FloatingActionButton_libraryWebsite = 2131886491;
    public static final int library_FloatingActionButton_licenseId = 2131886492;
    public static final int library_FloatingActionButton_repositoryLink = 2131886493;
  }

  public static final class styleable {

    private styleable() {}

    /** Attributes that can be used with a FloatingActionButton. */
    public static final int[] FloatingActionButton = {
        16842766, 2130968657, 2130968658, 2130968682, 2130968923, 2130968935,
        2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
        2130969023, 2130969035, 2130969248, 2130969384, 2130969411, 2130969435, 2130969438, 2130969445,
        2130969674
    };
    public static final int FloatingActionButton_android_enabled = 0;
    public static final int FloatingActionButton_backgroundTint = 1;
    public static final int FloatingActionButton_backgroundTintMode = 2;
    public static final int FloatingActionButton_borderWidth = 3;
    public static final int FloatingActionButton_elevation = 4;
    public static final int FloatingActionButton_ensureMinTouchTargetSize = 5;
    public static final int FloatingActionButton_fabCustomSize = 6;
    public static final int FloatingActionButton_fabSize = 7;
    public static final int FloatingActionButton_fab_colorDisabled = 8;
    public static final int FloatingActionButton_fab_colorNormal = 9;
    public static final int FloatingActionButton_fab_colorPressed = 10;
    public static final int FloatingActionButton_fab_colorRipple = 11;
    public static final int FloatingActionButton_fab_shadow = 12;
    public static final int FloatingActionButton_fab_type = 13;
    public static final int FloatingActionButton_hideMotionSpec = 14;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 15;
    public static final int FloatingActionButton_maxImageSize = 16;
    public static final int FloatingActionButton_pressedTranslationZ = 17;
    public static final int FloatingActionButton_rippleColor = 18;
    public static final int FloatingActionButton_shapeAppearance = 19;
    public static final int FloatingActionButton_shapeAppearanceOverlay = 20;
    public static final int FloatingActionButton_showMotionSpec = 21;
    public static final int FloatingActionButton_useCompatPadding = 22;

    /** Attributes that can be used with a LoadingView. */
    public static final int[] LoadingView = {
        2130969256, 2130969257, 2130969258
    };
    public static final int LoadingView_mfl_duration = 0;
    public static final int LoadingView_mfl_onclickLoading = 1;
    public static final int LoadingView_mfl_repeat = 2;
  }
}
