/*
 * Named int constants under fixed names. Most have literal initializers, while three are assigned
 * in the static initializer. Because they are all public static final, any class can read them but
 * none can reassign them.
 */
package app.ui.ids;

public final class ViewIds {
    /**
     * These three are blank finals assigned exactly once in the static block below. They are
     * therefore not constant expressions: they cannot be used as switch case labels, and other
     * classes read them at run time instead of having the value copied into their code.
     */
    public static final int CropOverlayView;
    public static final int CropProgressBar;
    public static final int ImageView_image;
    /**
     * From here on each field has a literal initializer, which makes it a compile-time constant.
     * Code that uses it gets the value copied in at compile time, so changing a value here means
     * recompiling that code as well.
     */
    public static final int action_bar = 2131296305;
    public static final int action_bar_activity_content = 2131296306;
    public static final int action_bar_container = 2131296307;
    public static final int action_bar_root = 2131296308;
    public static final int action_bar_spinner = 2131296309;
    public static final int action_bar_subtitle = 2131296310;
    public static final int action_bar_title = 2131296311;
    public static final int action_container = 2131296312;
    public static final int action_context_bar = 2131296313;
    public static final int action_divider = 2131296314;
    public static final int action_image = 2131296315;
    public static final int action_menu_divider = 2131296316;
    public static final int action_menu_presenter = 2131296317;
    public static final int action_mode_bar = 2131296318;
    public static final int action_mode_bar_stub = 2131296319;
    public static final int action_mode_close_button = 2131296320;
    public static final int action_text = 2131296321;
    public static final int actions = 2131296322;
    public static final int activity_chooser_view_content = 2131296323;
    /**
     * Values rise strictly in the order the fields are listed, with gaps between some neighbours
     * (actions to add skips several). No two fields share a value, so each value maps back to
     * exactly one name.
     */
    public static final int add = 2131296337;
    public static final int alertTitle = 2131296344;
    public static final int async = 2131296348;
    public static final int blocking = 2131296370;
    public static final int bottom = 2131296372;
    public static final int buttonPanel = 2131296397;
    public static final int center = 2131296407;
    public static final int centerCrop = 2131296408;
    public static final int centerInside = 2131296409;
    public static final int checkbox = 2131296413;
    public static final int chronometer = 2131296417;
    public static final int content = 2131296427;
    public static final int contentPanel = 2131296428;
    public static final int cropImageView = 2131296431;
    public static final int crop_image_menu_crop = 2131296432;
    public static final int crop_image_menu_flip = 2131296433;
    public static final int crop_image_menu_flip_horizontally = 2131296434;
    public static final int crop_image_menu_flip_vertically = 2131296435;
    public static final int crop_image_menu_rotate_left = 2131296436;
    public static final int crop_image_menu_rotate_right = 2131296437;
    public static final int custom = 2131296439;
    public static final int customPanel = 2131296440;
    public static final int decor_content_parent = 2131296444;
    public static final int default_activity_button = 2131296445;
    public static final int edit_query = 2131296463;
    public static final int end = 2131296464;
    public static final int expand_activities_button = 2131296473;
    public static final int expanded_menu = 2131296474;
    public static final int fitCenter = 2131296482;
    public static final int forever = 2131296487;
    public static final int group_divider = 2131296496;
    public static final int home = 2131296503;
    public static final int icon = 2131296506;
    public static final int icon_group = 2131296507;
    public static final int image = 2131296509;
    public static final int info = 2131296527;
    public static final int italic = 2131296530;
    public static final int left = 2131296546;
    public static final int line1 = 2131296547;
    public static final int line3 = 2131296548;
    public static final int listMode = 2131296549;
    public static final int list_item = 2131296552;
    public static final int message = 2131296575;
    public static final int multiply = 2131296607;
    public static final int none = 2131296615;
    public static final int normal = 2131296616;
    public static final int notification_background = 2131296617;
    public static final int notification_main_column = 2131296618;
    public static final int notification_main_column_container = 2131296619;
    public static final int off = 2131296621;
    public static final int on = 2131296627;
    public static final int onTouch = 2131296628;
    public static final int oval = 2131296639;
    public static final int parentPanel = 2131296644;
    public static final int progress_circular = 2131296657;
    public static final int progress_horizontal = 2131296658;
    public static final int radio = 2131296660;
    public static final int rectangle = 2131296664;
    public static final int right = 2131296679;
    public static final int right_icon = 2131296680;
    public static final int right_side = 2131296681;
    public static final int screen = 2131296688;
    public static final int scrollIndicatorDown = 2131296690;
    public static final int scrollIndicatorUp = 2131296691;
    public static final int scrollView = 2131296692;
    public static final int search_badge = 2131296694;
    public static final int search_bar = 2131296695;
    public static final int search_button = 2131296696;
    public static final int search_close_btn = 2131296697;
    public static final int search_edit_frame = 2131296698;
    public static final int search_go_btn = 2131296699;
    public static final int search_mag_icon = 2131296700;
    public static final int search_plate = 2131296701;
    public static final int search_src_text = 2131296702;
    public static final int search_voice_btn = 2131296703;
    public static final int select_dialog_listview = 2131296710;
    public static final int shortcut = 2131296715;
    public static final int spacer = 2131296729;
    public static final int split_action_bar = 2131296730;
    public static final int src_atop = 2131296733;
    public static final int src_in = 2131296734;
    public static final int src_over = 2131296735;
    public static final int start = 2131296737;
    public static final int submenuarrow = 2131296748;
    public static final int submit_area = 2131296749;
    public static final int tabMode = 2131296751;
    public static final int tag_transition_group = 2131296758;
    public static final int tag_unhandled_key_event_manager = 2131296759;
    public static final int tag_unhandled_key_listeners = 2131296760;
    public static final int text = 2131296765;
    public static final int text2 = 2131296766;
    public static final int textSpacerNoButtons = 2131296768;
    public static final int textSpacerNoTitle = 2131296769;
    public static final int time = 2131296779;
    public static final int title = 2131296780;
    public static final int titleDividerNoCustom = 2131296781;
    public static final int title_template = 2131296782;
    public static final int top = 2131296785;
    public static final int topPanel = 2131296786;
    public static final int uniform = 2131296812;
    public static final int up = 2131296814;
    /**
     * Last field and highest value in the list.
     */
    public static final int wrap_content = 2131296820;

    static {
        // These three values are lower than every literal value above, so sorting by value puts
        // them first.
        CropOverlayView = 2131296261;
        CropProgressBar = 2131296262;
        ImageView_image = 2131296265;
    }
}
