package com.taldavo.android.member;

public final class R {

    public static final class string {
        public static int wrapup_hipaa_releases_title = 0x7f1207aa;
        public static int wrapup_hipaa_releases_wcag = 0x7f1207ab;
        public static int wrapup_mailorder_pharmacy_header = 0x7f1207ac;
        public static int wrapup_notes_title = 0x7f1207ad;
        public static int wrapup_pcp_first_name_hint_text = 0x7f1207ae;
        public static int wrapup_pcp_firstname_error_message = 0x7f1207af;
        public static int wrapup_pcp_last_name_hint_text = 0x7f1207b0;
        public static int wrapup_pcp_lastname_error_message = 0x7f1207b1;
        public static int wrapup_prescriptions_title = 0x7f1207b2;
        public static int wrapup_rate_app = 0x7f1207b3;
        public static int wrapup_rate_app_no_thanks = 0x7f1207b4;
        public static int wrapup_rate_app_ok = 0x7f1207b5;
        public static int wrapup_title = 0x7f1207b6;
        public static int wrapup_transfer = 0x7f1207b7;
        public static int wrapup_type_article = 0x7f1207b8;
        public static int wrapup_type_enurse = 0x7f1207b9;
        public static int wrapup_type_tracker_reminder = 0x7f1207ba;
        public static int you_were_here_dependent_text = 0x7f1207bb;
        public static int you_were_here_text = 0x7f1207bc;
        public static int your_provider_title = 0x7f1207bd;
        public static int your_visit_action_email_wcag = 0x7f1207be;
        public static int your_visit_action_phone_wcag = 0x7f1207bf;
        public static int your_visit_choose_pharmacy = 0x7f1207c0;
        public static int your_visit_choose_pharmacy_instructions_text = 0x7f1207c1;
        public static int your_visit_choose_pharmacy_text = 0x7f1207c2;
        public static int your_visit_email_summary = 0x7f1207c3;
        public static int your_visit_end_dated_pharmacy = 0x7f1207c4;
        public static int your_visit_has_been_canceled = 0x7f1207c5;
        public static int your_visit_img_desc_nopp_icon_info_wcag = 0x7f1207c6;
        public static int your_visit_img_desc_nopps_icon_info_wcag = 0x7f1207c7;
        public static int your_visit_img_desc_share_image_icon_info_wcag = 0x7f1207c8;
        public static int your_visit_img_email_info_wcag = 0x7f1207c9;
        public static int your_visit_img_fax_info_wcag = 0x7f1207ca;
        public static int your_visit_img_phone_info_wcag = 0x7f1207cb;
        public static int your_visit_list_title = 0x7f1207cc;
        public static int your_visit_no_topics = 0x7f1207cd;
        public static int your_visit_other = 0x7f1207ce;
        public static int your_visit_pharmacy_location_warning = 0x7f1207cf;
        public static int your_visit_privacy_policies = 0x7f1207d0;
        public static int your_visit_privacy_policy = 0x7f1207d1;
        public static int your_visit_privacy_policy_unchecked = 0x7f1207d2;
        public static int your_visit_shipping_address_unavailable = 0x7f1207d3;
        public static int your_visit_title = 0x7f1207d4;
        public static int your_visit_your_pharmacy_header = 0x7f1207d5;
        public static int zip_code_validation_pattern = 0x7f1207d6;

        private string() {}
    }

    public static final class style {
        public static int AccessibilityOptionsLink = 0x7f130007;
        public static int AccessibleEditAttachmentButton = 0x7f130008;
        public static int AccessibleEditText = 0x7f130009;
        public static int AlertDialog = 0x7f13000a;
        public static int AlertDialogBody = 0x7f13000d;
        public static int AlertDialogButtonBar = 0x7f13000e;
        public static int AlertDialogTitle = 0x7f13000f;
        public static int TaldaVoRatingBar = 0x7f130010;
        public static int TaldaVoScreenTransition = 0x7f130011;
        public static int TaldaVoSwitch = 0x7f130012;
        public static int AvailableListEmptyView = 0x7f130017;
        public static int AwsdkVideoConsoleButton = 0x7f130056;
        public static int AwsdkVideoConsoleButton_AwsdkButtonColored = 0x7f130057;
        public static int AwsdkVideoConsoleConnectingButton = 0x7f130058;
        public static int AwsdkVideoConsoleProgressBar = 0x7f13005a;
        public static int Awsdk_Headline2_Center_White = 0x7f13003a;
        public static int Body1MediumLeftCharcoal = 0x7f130119;
        public static int Body2LeftCharcoal = 0x7f13011a;
        public static int Body2MediumLeftGrey = 0x7f13011b;
        public static int Body4 = 0x7f13011c;
        public static int Body5 = 0x7f13011d;
        public static int BodySecondary = 0x7f13011e;
        public static int BorderlessButton = 0x7f13011f;
        public static int BorderlessButton_NoPadding = 0x7f130120;
        public static int Bubble_TextAppearance_Dark = 0x7f1301d8;
        public static int Bubble_TextAppearance_Light = 0x7f1301d9;
        public static int Button = 0x7f1301da;
        public static int ButtonBarButton = 0x7f1301e9;
        public static int Button_Large = 0x7f1301db;
        public static int Button_Large_Blue = 0x7f1301dc;
        public static int Button_Large_BlueBorder = 0x7f1301dd;
        public static int Button_Large_HiContrastBlue = 0x7f1301de;
        public static int Button_Large_HiContrastGreen = 0x7f1301df;
        public static int Button_Large_Red = 0x7f1301e0;
        public static int Button_Medium = 0x7f1301e1;
        public static int Button_Medium_Red = 0x7f1301e2;
        public static int Button_Medium_Red_Borderless = 0x7f1301e3;
        public static int Button_Small = 0x7f1301e4;
        public static int Button_Small_Appointment = 0x7f1301e5;
        public static int Button_Small_Blue = 0x7f1301e6;
        public static int Button_Small_Empty = 0x7f1301e7;
        public static int Button_Small_Red = 0x7f1301e8;
        public static int CheckBoxTaldaVo = 0x7f1301ed;
        public static int CheckBoxTaldaVoWithInfoIcon = 0x7f1301ee;
        public static int CheckBoxLabelTaldaVo = 0x7f1301ef;
        public static int CheckBoxLabelTaldaVoWithInfoIcon = 0x7f1301f0;
        public static int ChoosePharmacyTypeCardView = 0x7f1301f1;
        public static int ChoosePharmacyTypeCardView_Description = 0x7f1301f2;
        public static int ChoosePharmacyTypeIcon = 0x7f1301f3;
        public static int Choose_Location_Filter_DropDownItem = 0x7f1301f4;
        public static int Choose_Location_Filter_SpinnerItem = 0x7f1301f5;
        public static int Choose_Location_Filter_SpinnerLook = 0x7f1301f6;
        public static int ConsumerRatingBar = 0x7f1301f7;
        public static int CustomTabLayout = 0x7f1301f8;
        public static int CustomTabTextAppearance = 0x7f1301f9;
        public static int DatePickerDialog = 0x7f1301fa;
        public static int DialogWindowTitle_TaldaVo = 0x7f1301fc;
        public static int EditTextTaldaVo = 0x7f1301fd;
        public static int EditTextBottomBorder = 0x7f1301fe;
        public static int ErrorMessageRoundedCorner = 0x7f1301ff;
        public static int FloatingLabelAutoCompleteTextView = 0x7f130200;
        public static int FloatingLabelDropdown = 0x7f130201;
        public static int FloatingLabelDropdownChevron = 0x7f130202;
        public static int FloatingLabelDropdownTextItem = 0x7f130203;
        public static int FloatingLabelEditText = 0x7f130204;
        public static int FloatingLabelErrorText = 0x7f130205;
        public static int FloatingLabelTextInputLayout = 0x7f130206;
        public static int FloatingLabelUnderneathHint = 0x7f130207;
        public static int Form = 0x7f130208;
        public static int Form_Enrollment = 0x7f130209;
        public static int Form_Filter_DropDownItem = 0x7f13020a;
        public static int Form_Filter_DropDownItem_Header = 0x7f13020b;
        public static int Form_Filter_SpinnerItem = 0x7f13020c;
        public static int Form_Filter_SpinnerLook = 0x7f13020d;
        public static int FullScreenDialog = 0x7f13020e;
        public static int ImprovedForgotPasswordLayout = 0x7f13020f;
        public static int IndeterminateProgress = 0x7f130210;
        public static int InnerLayout = 0x7f130211;
        public static int InnerLayout_Enrollment = 0x7f130212;
        public static int Layout = 0x7f130213;
        public static int Layout_LinearLayout = 0x7f130214;
        public static int Layout_LinearLayout_MessageList = 0x7f130215;
        public static int Layout_LinearLayout_PracticeList = 0x7f130216;
        public static int Layout_LinearLayout_SemiTransparent = 0x7f130217;
        public static int Layout_LinearLayout_Solid = 0x7f130218;
        public static int Layout_LinearLayout_SolidPane = 0x7f130219;
        public static int Layout_LinearLayout_Transparent = 0x7f13021a;
        public static int Layout_LinearLayout_ViewSwitch = 0x7f13021b;
        public static int Layout_LinearLayout_ViewSwitch_Transparent = 0x7f13021c;
        public static int Layout_RelativeLayout = 0x7f13021d;
        public static int Layout_RelativeLayout_SemiTransparent = 0x7f13021e;
        public static int Layout_RelativeLayout_Solid = 0x7f13021f;
        public static int Layout_RelativeLayout_SolidBlack = 0x7f130220;
        public static int Layout_RelativeLayout_SolidPane = 0x7f130221;
        public static int Layout_ScrollView = 0x7f130222;
        public static int Layout_ScrollView_SemiTransparent = 0x7f130223;
        public static int Layout_ScrollView_Solid = 0x7f130224;
        public static int Layout_ScrollView_SolidBlue = 0x7f130225;
        public static int Layout_ScrollView_SolidPane = 0x7f130226;
        public static int Layout_ScrollView_SolidWhite = 0x7f130227;
        public static int Layout_ScrollView_Transparent = 0x7f130228;
        public static int Layout_ScrollView_ViewSwitch = 0x7f130229;
        public static int Layout_ScrollView_ViewSwitch_Transparent = 0x7f13022a;
        public static int LinkButton = 0x7f13022b;
        public static int LinkButton_Disclaimer = 0x7f13022c;
        public static int MeasurementUnitTextView = 0x7f13022d;
        public static int MediaProgressBarStyle = 0x7f13022e;
        public static int MediumBlueButtonWithDrawable = 0x7f13022f;
        public static int MediumHeadline = 0x7f130230;
        public static int ProgressDialog = 0x7f13023f;
        public static int ProviderListProviderName = 0x7f130240;
        public static int Providers_Filter_DropDownItem = 0x7f130241;
        public static int Providers_Filter_SpinnerItem = 0x7f130242;
        public static int Providers_Filter_SpinnerLook = 0x7f130243;
        public static int RadioButtonTaldaVo = 0x7f130244;
        public static int RequestAppointmentBannerTextAppearance = 0x7f130245;
        public static int RequestAppointmentButton = 0x7f130246;
        public static int RequestAppointmentSectionText = 0x7f130247;
        public static int RoundedToggleButtonBlueOutline = 0x7f130248;
        public static int SmallClearBlueButton = 0x7f13025a;
        public static int SocialAlertDialog = 0x7f13025b;
        public static int SpinnerAppearance = 0x7f13025c;
        public static int TabAppearance = 0x7f13025d;
        public static int Text = 0x7f13025e;
        public static int TextAppearance = 0x7f13025f;
        public static int TextAppearance_TaldaVo = 0x7f130260;
        public static int TextAppearance_TaldaVo_DialogWindowTitle = 0x7f130261;
        public static int TextAppearance_TaldaVo_ExtraLarge = 0x7f130262;
        public static int TextAppearance_TaldaVo_ExtraLarge_Inverse = 0x7f130263;
        public static int TextAppearance_TaldaVo_ExtraSmall = 0x7f130264;
        public static int TextAppearance_TaldaVo_ExtraSmall_Inverse = 0x7f130265;
        public static int TextAppearance_TaldaVo_Inverse = 0x7f130266;
        public static int TextAppearance_TaldaVo_Large = 0x7f130267;
        public static int TextAppearance_TaldaVo_Large_Inverse = 0x7f130268;
        public static int TextAppearance_TaldaVo_MapIcon = 0x7f130269;
        public static int TextAppearance_TaldaVo_Massive = 0x7f13026a;
        public static int TextAppearance_TaldaVo_Massive_Inverse = 0x7f13026b;
        public static int TextAppearance_TaldaVo_Medium = 0x7f13026c;
        public static int TextAppearance_TaldaVo_MediumLarge = 0x7f130271;
        public static int TextAppearance_TaldaVo_MediumLarge_Inverse = 0x7f130272;
        public static int TextAppearance_TaldaVo_MediumLarge_Ubuntu = 0x7f130273;
        public static int TextAppearance_TaldaVo_Medium_AccessibleGrey = 0x7f13026d;
        public static int TextAppearance_TaldaVo_Medium_Blue = 0x7f13026e;
        public static int TextAppearance_TaldaVo_Medium_Gray = 0x7f13026f;
        public static int TextAppearance_TaldaVo_Medium_Inverse = 0x7f130270;
        public static int TextAppearance_TaldaVo_Micro = 0x7f130274;
        public static int TextAppearance_TaldaVo_Micro_Gray = 0x7f130275;
        public static int TextAppearance_TaldaVo_Micro_Inverse = 0x7f130276;
        public static int TextAppearance_TaldaVo_Nano = 0x7f130277;
        public static int TextAppearance_TaldaVo_Nano_Inverse = 0x7f130278;
        public static int TextAppearance_TaldaVo_Small = 0x7f130279;
        public static int TextAppearance_TaldaVo_Small_Gray = 0x7f13027a;
        public static int TextAppearance_TaldaVo_Small_Inverse = 0x7f13027b;
        public static int TextAppearance_TaldaVo_SuperExtraLarge = 0x7f13027c;
        public static int TextAppearance_TaldaVo_SuperLarge = 0x7f13027d;
        public static int TextAppearance_TaldaVo_SuperLarge_Inverse = 0x7f13027e;
        public static int TextAppearance_TaldaVo_VideoCallbackFormHeader = 0x7f13027f;
        public static int TextAppearance_TaldaVo_VideoCallbackGhostBtn = 0x7f130280;
        public static int TextAppearance_TaldaVo_VideoCallbackSubTitle = 0x7f130281;
        public static int TextAppearance_TaldaVo_VideoCallbackTitle = 0x7f130282;
        public static int TextAppearance_TaldaVo_Widget_ActionBar_Subtitle = 0x7f130283;
        public static int TextAppearance_TaldaVo_Widget_ActionBar_Title = 0x7f130284;
        public static int TextAppearance_Inverse = 0x7f1302c7;
        public static int Theme_TaldaVo = 0x7f1302da;
        public static int Theme_TaldaVo_AlertDialog = 0x7f1302db;
        public static int Theme_TaldaVo_AppBarOverlay = 0x7f1302dc;
        public static int Theme_TaldaVo_Dialog = 0x7f1302dd;
        public static int Theme_TaldaVo_Dialog_DimDisabled = 0x7f1302de;
        public static int Theme_TaldaVo_Dialog_FixedWidth = 0x7f1302df;
        public static int Theme_TaldaVo_Dialog_NoActionBar = 0x7f1302e0;
        public static int Theme_TaldaVo_Dialog_NoActionBar_Transparent = 0x7f1302e1;
        public static int Theme_TaldaVo_Dialog_Transparent = 0x7f1302e2;
        public static int Theme_TaldaVo_MenuDrawer = 0x7f1302e3;
        public static int Theme_TaldaVo_MenuDrawer_ViewSwitch = 0x7f1302e4;
        public static int Theme_TaldaVo_NoActionBar = 0x7f1302e5;
        public static int Theme_TaldaVo_NoActionBar_Fullscreen = 0x7f1302e6;
        public static int Theme_TaldaVo_NoActionBar_Translucent = 0x7f1302e7;
        public static int Theme_TaldaVo_PopupOverlay = 0x7f1302e8;
        public static int Theme_TaldaVo_ViewSwitch = 0x7f1302e9;
        public static int Theme_TaldaVo_ViewSwitch_Dialog = 0x7f1302ea;
        public static int Theme_TaldaVo_ViewSwitch_Dialog_DimDisabled = 0x7f1302eb;
        public static int Theme_TaldaVo_ViewSwitch_Dialog_FixedWidth = 0x7f1302ec;
        public static int Theme_TaldaVo_ViewSwitch_Dialog_NoActionBar = 0x7f1302ed;
        public static int Theme_TaldaVo_ViewSwitch_Dialog_NoActionBar_FixedWidth = 0x7f1302ee;
        public static int Theme_TaldaVo_ViewSwitch_DimDisabled = 0x7f1302ef;
        public static int Theme_TaldaVo_ViewSwitch_FixedWidth = 0x7f1302f0;
        public static int Theme_TaldaVo_ViewSwitch_FullScreen = 0x7f1302f1;
        public static int Theme_TaldaVo_ViewSwitch_NoActionBar = 0x7f1302f2;
        public static int Theme_TaldaVo_ViewSwitch_NoActionBar_FixedWidth = 0x7f1302f3;
        public static int Theme_TaldaVo_ViewSwitch_NoActionBar_Transparent = 0x7f1302f4;
        public static int Theme_TaldaVo_ViewSwitch_Transparent = 0x7f1302f5;
        public static int Timer = 0x7f13033c;
        public static int TytoDialogTheme = 0x7f13033e;
        public static int VerificationCodeErrorBody = 0x7f13033f;
        public static int Widget = 0x7f130340;
        public static int Widget_TaldaVo_Actionbar = 0x7f130341;
        public static int Widget_TaldaVo_MenuDrawer_Actionbar = 0x7f130342;
        public static int Widget_Divider = 0x7f130398;
        public static int WindowTitleBackground = 0x7f1303be;
        public static int animation = 0x7f1303bf;
        public static int cust_dialog = 0x7f1303c0;
        public static int dialogButtonStyle = 0x7f1303c1;
        public static int dialog_title_style = 0x7f1303c2;
        public static int filterListLabel = 0x7f1303c3;
        public static int location_picker_activity = 0x7f1303c4;
        public static int newMessageDialogStyle = 0x7f1303c5;
        public static int paymentInformationLink = 0x7f1303c6;
        public static int requestAppointmentDescription = 0x7f1303c7;
        public static int requestAppointmentHeader = 0x7f1303c8;
        public static int requestAppointmentHeaderSecondary = 0x7f1303c9;

        private style() {}
    }

    public static final class styleable {
        public static int[] CirclePageIndicator = {
                0x010100c4, 0x010100d4, 0x7f040068, 0x7f0400ee,
                0x7f0401b7, 0x7f0401d1, 0x7f0401ee, 0x7f0401fd,
                0x7f0401fe
        };
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_snap = 6;
        public static int CirclePageIndicator_strokeColor = 7;
        public static int CirclePageIndicator_strokeWidth = 8;
        public static int[] CollapsibleRecyclerView = {
                0x7f040090, 0x7f040132
        };
        public static int CollapsibleRecyclerView_collapsedHeight = 0;
        public static int CollapsibleRecyclerView_itemsThreshold = 1;
        public static int[] CustomRatingBar = {
                0x7f0400ef, 0x7f040135, 0x7f0401a8, 0x7f040262
        };
        public static int CustomRatingBar_filledDrawable = 0;
        public static int CustomRatingBar_label = 1;
        public static int CustomRatingBar_maxRating = 2;
        public static int CustomRatingBar_unfilledDrawable = 3;
        public static int[] FloatingLabelDropdown = {
                0x7f0400d8, 0x7f0400f2
        };
        public static int FloatingLabelDropdown_errorMessageDropdown = 0;
        public static int FloatingLabelDropdown_floatingLabelDropdown = 1;
        public static int[] FloatingLabelTextInput = {
                0x7f0400d7, 0x7f0400f3, 0x7f04011d, 0x7f0401a7,
                0x7f0401c0, 0x7f04023f, 0x7f040261
        };
        public static int FloatingLabelTextInput_errorMessage = 0;
        public static int FloatingLabelTextInput_floatingLabelTextInput = 1;
        public static int FloatingLabelTextInput_imeOptions = 2;
        public static int FloatingLabelTextInput_maxLength = 3;
        public static int FloatingLabelTextInput_placeholderText = 4;
        public static int FloatingLabelTextInput_textInputType = 5;
        public static int FloatingLabelTextInput_underneathHint = 6;
        public static int[] ProviderListEmptyView = {
                0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4,
                0x7f0401c5
        };
        public static int ProviderListEmptyView_pletActionButtonText = 0;
        public static int ProviderListEmptyView_pletImgDesc = 1;
        public static int ProviderListEmptyView_pletImgSrc = 2;
        public static int ProviderListEmptyView_pletMainText = 3;
        public static int ProviderListEmptyView_pletSubText = 4;
        public static int[] ViewPagerIndicator = {
                0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a,
                0x7f04026b, 0x7f04026c
        };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        private styleable() {}
    }

    public static final class xml {
        public static int cwac_camera_profile_htc_htc_mecha = 0x7f150000;
        public static int cwac_camera_profile_htc_m7 = 0x7f150001;
        public static int cwac_camera_profile_motorola_xt910_rtanz = 0x7f150002;
        public static int cwac_camera_profile_samsung_corsicadd = 0x7f150003;
        public static int cwac_camera_profile_samsung_d2att = 0x7f150004;
        public static int cwac_camera_profile_samsung_d2spr = 0x7f150005;
        public static int cwac_camera_profile_samsung_d2tmo = 0x7f150006;
        public static int cwac_camera_profile_samsung_d2uc = 0x7f150007;
        public static int cwac_camera_profile_samsung_d2vzw = 0x7f150008;
        public static int cwac_camera_profile_samsung_gd1wifiue = 0x7f150009;
        public static int cwac_camera_profile_samsung_ja3gxx = 0x7f15000a;
        public static int cwac_camera_profile_samsung_jflteuc = 0x7f15000b;
        public static int cwac_camera_profile_samsung_kyleproxx = 0x7f15000c;
        public static int cwac_camera_profile_samsung_nevispxx = 0x7f15000d;
        public static int cwac_camera_profile_samsung_sch_i905 = 0x7f15000e;
        public static int cwac_camera_profile_samsung_yakju = 0x7f15000f;
        public static int ga_global_config = 0x7f150011;
        public static int provider_paths = 0x7f150012;
        public static int searchable = 0x7f150013;

        private xml() {}
    }
}
