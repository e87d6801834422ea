package com.markupartist.android.widget.actionbar;

public final class R {
    public static final class attr {
        public static final int barTitle = 0x7f010020;
        public static final int flipDrawable = 0x7f0100d8;
        public static final int flipDuration = 0x7f0100d9;
        public static final int flipInterpolator = 0x7f0100da;
        public static final int flipRotations = 0x7f0100db;
        public static final int isAnimated = 0x7f0100d6;
        public static final int isFlipped = 0x7f0100d7;
        public static final int reverseRotation = 0x7f0100dc;
        public static final int gdQuickActionGridStyle = 0x7f010002;
        public static final int gdQuickActionGridItemStyle = 0x7f010001;
    }
    public static final class bool {
        public static final int default_fiv_isAnimated=0x7f090005;
        public static final int default_fiv_isFlipped=0x7f090006;
        public static final int default_fiv_isRotationReversed=0x7f090007;
    }
    public static final class color {
        public static final int actionbar_background_end=0x7f0b0006;
        public static final int actionbar_background_item_pressed_end=0x7f0b0007;
        public static final int actionbar_background_item_pressed_start=0x7f0b0008;
        public static final int actionbar_background_start=0x7f0b0009;
        public static final int actionbar_separator=0x7f0b000a;
        public static final int actionbar_title=0x7f0b000b;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f070051;
        public static final int actionbar_item_height=0x7f070052;
        public static final int actionbar_item_width=0x7f070053;
        public static final int title_textsize=0x7f07008c;
    }
    public static final class drawable {
        public static final int actionbar_back_indicator=0x7f020053;
        public static final int actionbar_background=0x7f020054;
        public static final int actionbar_bg=0x7f020055;
        public static final int actionbar_bg_color=0x7f020107;
        public static final int actionbar_btn=0x7f020056;
        public static final int actionbar_btn_normal=0x7f020057;
        public static final int actionbar_btn_pressed=0x7f020058;
        public static final int arrow_down_bar=0x7f02005a;
        public static final int arrow_up_bar=0x7f02005c;
        public static final int icon=0x7f02009b;
        public static final int transparent=0x7f02010f;
    }
    public static final class id {
        public static final int actionbar_actions=0x7f0c0088;
        public static final int actionbar_home=0x7f0c0083;
        public static final int actionbar_home_bg=0x7f0c0085;
        public static final int actionbar_home_btn=0x7f0c0086;
        public static final int actionbar_home_is_back=0x7f0c0087;
        public static final int actionbar_home_logo=0x7f0c0084;
        public static final int actionbar_item=0x7f0c008c;
        public static final int actionbar_progress=0x7f0c0089;
        public static final int actionbar_title=0x7f0c008a;
        public static final int actionbar_title_flag=0x7f0c008b;
        public static final int none=0x7f0c0014;
        public static final int screen=0x7f0c0020;
        public static final int x=0x7f0c0035;
        public static final int y=0x7f0c0036;
        public static final int z=0x7f0c0037;
    }
    public static final class integer {
        public static final int default_fiv_duration=0x7f0a0005;
        public static final int default_fiv_rotations=0x7f0a0006;
    }
    public static final class layout {
        public static final int actionbar=0x7f04001b;
        public static final int actionbar_item=0x7f04001c;
    }
    public static final class anim {
        public static final int gd_grow_from_bottom=0x7f050014;
        public static final int gd_grow_from_bottomleft_to_topright=0x7f050015;
        public static final int gd_grow_from_bottomright_to_topleft=0x7f050016;
        public static final int gd_grow_from_top=0x7f050017;
        public static final int gd_grow_from_topleft_to_bottomright=0x7f050018;
        public static final int gd_grow_from_topright_to_bottomleft=0x7f050019;
        public static final int gd_shrink_from_bottom=0x7f05001a;
        public static final int gd_shrink_from_bottomleft_to_topright=0x7f05001b;
        public static final int gd_shrink_from_bottomright_to_topleft=0x7f05001c;
        public static final int gd_shrink_from_top=0x7f05001d;
        public static final int gd_shrink_from_topleft_to_bottomright=0x7f05001e;
        public static final int gd_shrink_from_topright_to_bottomleft=0x7f05001f;
    }
    public static final class string {
        public static final int actionbar_activity_not_found=0x7f060028;
        public static final int app_name=0x7f06002a;
        public static final int hello=0x7f06002f;
    }
    public static final class style {
        public static final int ActionBar=0x7f08008b;
        public static final int ActionBarHomeItem=0x7f08008c;
        public static final int ActionBarHomeLogo=0x7f08008d;
        public static final int ActionBarItem=0x7f08008e;
        public static final int ActionBarProgressBar=0x7f08008f;
    }
    public static final class styleable {
        public static final int[] ActionBar = {
            0x7f010003, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010060
        };
        public static final int ActionBar_barTitle = 28;
        public static final int[] FlipImageView = {
            0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9,
            0x7f0100da, 0x7f0100db, 0x7f0100dc
        };
        public static final int FlipImageView_flipDrawable = 2;
        public static final int FlipImageView_flipDuration = 3;
        public static final int FlipImageView_flipInterpolator = 4;
        public static final int FlipImageView_flipRotations = 5;
        public static final int FlipImageView_isAnimated = 0;
        public static final int FlipImageView_isFlipped = 1;
        public static final int FlipImageView_reverseRotation = 6;
    };
}
