package com.dorvoro.teacher;

public final class R {
  private R() {}
  public static final class attr {
    private attr() {}

    public static int colorBackground = 0x7f0300f9;

    public static int colorBorder = 0x7f0300fb;

    public static int colorOnSurfaceVariant = 0x7f030113;

    public static int colorTabSelected = 0x7f030133;

    public static int colorTabUnselected = 0x7f030134;

    public static int colorTableHeader = 0x7f030135;

    public static int colorToolbar = 0x7f03013a;

    public static int tabTitleColor = 0x7f030436;

    public static int tabTitleSelectedColor = 0x7f030437;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int blue_700 = 0x7f050022;

    public static int ic_launcher_background = 0x7f050070;

    public static int onetaskmanteacher_background = 0x7f0502fe;

    public static int otm_background = 0x7f0502ff;

    public static int otm_blue = 0x7f050300;

    public static int otm_blue_dark = 0x7f050301;

    public static int otm_dark_bg = 0x7f050302;

    public static int otm_dark_nav = 0x7f050303;

    public static int otm_dark_stroke = 0x7f050304;

    public static int otm_dark_surface = 0x7f050305;

    public static int otm_dark_surface_2 = 0x7f050306;

    public static int otm_dark_tab_unselected = 0x7f050307;

    public static int otm_dark_text = 0x7f050308;

    public static int otm_dark_text_secondary = 0x7f050309;

    public static int otm_green = 0x7f05030a;

    public static int otm_green_dark = 0x7f05030b;

    public static int otm_grey_tab = 0x7f05030c;

    public static int otm_light_bg = 0x7f05030d;

    public static int otm_light_nav = 0x7f05030e;

    public static int otm_light_stroke = 0x7f05030f;

    public static int otm_light_surface = 0x7f050310;

    public static int otm_light_surface_2 = 0x7f050311;

    public static int otm_light_text = 0x7f050312;

    public static int otm_light_text_secondary = 0x7f050313;

    public static int otm_red = 0x7f050314;

    public static int otm_yellow = 0x7f050315;

    public static int spinner_dropdown_text_selector = 0x7f050324;

    public static int transparent = 0x7f05032d;

    public static int white = 0x7f05032e;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_button_outline = 0x7f07007d;

    public static int bg_delete_button = 0x7f07007e;

    public static int bg_edit_text = 0x7f07007f;

    public static int bg_footer_welcome = 0x7f070080;

    public static int bg_screen = 0x7f070081;

    public static int bg_steps_container = 0x7f070082;

    public static int bg_surface_box = 0x7f070083;

    public static int bg_surface_box_soft = 0x7f070084;

    public static int bg_tab_item = 0x7f070085;

    public static int bg_table_container = 0x7f070086;

    public static int custom_progress_bar = 0x7f0700a4;

    public static int edit_text_border = 0x7f0700aa;

    public static int ic_add = 0x7f0700ad;

    public static int ic_arrow_back = 0x7f0700ae;

    public static int ic_arrow_drop_down = 0x7f0700b0;

    public static int ic_calendar_black_24dp = 0x7f0700b1;

    public static int ic_chevron_right = 0x7f0700b8;

    public static int ic_close_black_24dp = 0x7f0700bb;

    public static int ic_edit_black_24dp = 0x7f0700bc;

    public static int ic_launcher_background = 0x7f0700be;

    public static int ic_launcher_foreground = 0x7f0700bf;

    public static int onboarding_built_for_every_mind = 0x7f070112;

    public static int onboarding_create_class = 0x7f070113;

    public static int onboarding_create_task = 0x7f070114;

    public static int onboarding_dot_active = 0x7f070115;

    public static int onboarding_dot_inactive = 0x7f070116;

    public static int onboarding_live_monitor = 0x7f070117;

    public static int onboarding_student_insights = 0x7f070118;

    public static int onetaskmanteacher = 0x7f070119;

    public static int spinner_dropdown_selector = 0x7f07011a;

    public static int tab_indicator_default = 0x7f07011b;

    public static int tab_indicator_selected = 0x7f07011c;

    public static int tab_indicator_selector = 0x7f07011d;

    public static int tab_selector_background = 0x7f07011e;
  }

  public static final class id {
    private id() {}

    public static int adViewContainer = 0x7f080046;

    public static int appBarLayout = 0x7f080053;

    public static int btnAISmartSplit = 0x7f08006b;

    public static int btnAddAttachment = 0x7f08006c;

    public static int btnAddStep = 0x7f08006d;

    public static int btnAnalyze = 0x7f08006e;

    public static int btnAttachToStep = 0x7f08006f;

    public static int btnBack = 0x7f080070;

    public static int btnBasicSmartSplit = 0x7f080071;

    public static int btnCancel = 0x7f080072;

    public static int btnChangePhoto = 0x7f080073;

    public static int btnClearCache = 0x7f080074;

    public static int btnClearFilter = 0x7f080075;

    public static int btnClearSteps = 0x7f080076;

    public static int btnClose = 0x7f080077;

    public static int btnCloseDetail = 0x7f080078;

    public static int btnCloseDialog = 0x7f080079;

    public static int btnConfirm = 0x7f08007a;

    public static int btnConfirmCreate = 0x7f08007b;

    public static int btnCopyCode = 0x7f08007c;

    public static int btnCopyLink = 0x7f08007d;

    public static int btnCreateClass = 0x7f08007e;

    public static int btnCreateTask = 0x7f08007f;

    public static int btnDelete = 0x7f080080;

    public static int btnDeleteClass = 0x7f080081;

    public static int btnDeleteStep = 0x7f080082;

    public static int btnDrive = 0x7f080083;

    public static int btnEdit = 0x7f080084;

    public static int btnEmailSupport = 0x7f080085;

    public static int btnExportCsv = 0x7f080086;

    public static int btnForgotPassword = 0x7f080087;

    public static int btnGoogleRegister = 0x7f080088;

    public static int btnGoogleSignIn = 0x7f080089;

    public static int btnLink = 0x7f08008a;

    public static int btnLogin = 0x7f08008b;

    public static int btnLogout = 0x7f08008c;

    public static int btnMoveDown = 0x7f08008d;

    public static int btnMoveUp = 0x7f08008e;

    public static int btnNext = 0x7f08008f;

    public static int btnOpenAttach = 0x7f080090;

    public static int btnOpenDashboard = 0x7f080091;

    public static int btnPickDate = 0x7f080092;

    public static int btnPrivacyPolicy = 0x7f080093;

    public static int btnRedeemCode = 0x7f080094;

    public static int btnRefresh = 0x7f080095;

    public static int btnRefreshArchive = 0x7f080096;

    public static int btnRegenerateCode = 0x7f080097;

    public static int btnRegister = 0x7f080098;

    public static int btnRemoveAttach = 0x7f080099;

    public static int btnRemoveStudent = 0x7f08009a;

    public static int btnRenameClass = 0x7f08009b;

    public static int btnResendEmail = 0x7f08009c;

    public static int btnSave = 0x7f08009d;

    public static int btnSaveChanges = 0x7f08009e;

    public static int btnSelectAll = 0x7f08009f;

    public static int btnSettings = 0x7f0800a0;

    public static int btnSkip = 0x7f0800a1;

    public static int btnSmartSplitsInfo = 0x7f0800a2;

    public static int btnTermsOfService = 0x7f0800a3;

    public static int btnViewFullProof = 0x7f0800a4;

    public static int btnViewProof = 0x7f0800a5;

    public static int cardProgress = 0x7f0800aa;

    public static int cbStep = 0x7f0800ac;

    public static int chooseLabel = 0x7f0800b7;

    public static int cvSmartSplit = 0x7f0800d0;

    public static int etClassName = 0x7f0800fb;

    public static int etDisplayName = 0x7f0800fc;

    public static int etDueDate = 0x7f0800fd;

    public static int etEmail = 0x7f0800fe;

    public static int etInstructions = 0x7f0800ff;

    public static int etLinkUrl = 0x7f080100;

    public static int etNewStep = 0x7f080101;

    public static int etPassword = 0x7f080102;

    public static int etStep = 0x7f080103;

    public static int etTaskName = 0x7f080104;

    public static int hsvMonitor = 0x7f080128;

    public static int indicatorLayout = 0x7f080133;

    public static int ivAttachType = 0x7f080139;

    public static int ivAttachment = 0x7f08013a;

    public static int ivOnboarding = 0x7f08013b;

    public static int ivProfile = 0x7f08013c;

    public static int ivProfileLarge = 0x7f08013d;

    public static int ivProof = 0x7f08013e;

    public static int ivProofImage = 0x7f08013f;

    public static int ivProofPreview = 0x7f080140;

    public static int llAttachments = 0x7f08014e;

    public static int llAttachmentsContainer = 0x7f08014f;

    public static int llAuthFooter = 0x7f080150;

    public static int llHeader = 0x7f080151;

    public static int llOnboardingFooter = 0x7f080152;

    public static int llProofContainer = 0x7f080153;

    public static int llResendVerification = 0x7f080154;

    public static int llSteps = 0x7f080155;

    public static int llStepsContainer = 0x7f080156;

    public static int lvActiveTasks = 0x7f080157;

    public static int lvArchive = 0x7f080158;

    public static int lvClasses = 0x7f080159;

    public static int lvMonitor = 0x7f08015a;

    public static int lvStepSelection = 0x7f08015b;

    public static int lvStudentRoster = 0x7f08015c;

    public static int progressBar = 0x7f0801d1;

    public static int progressClass = 0x7f0801d2;

    public static int sliderSoundVolume = 0x7f080201;

    public static int spinnerFilterArchiveStudent = 0x7f080209;

    public static int spinnerFilterStudent = 0x7f08020a;

    public static int spinnerInsightStudent = 0x7f08020b;

    public static int switchDarkMode = 0x7f080222;

    public static int switchHaptic = 0x7f080223;

    public static int switchMute = 0x7f080224;

    public static int tabLayout = 0x7f080225;

    public static int tilClassName = 0x7f080244;

    public static int toolbar = 0x7f08024a;

    public static int tvAccountStatus = 0x7f080256;

    public static int tvAnalysisTitle = 0x7f080257;

    public static int tvAppTitle = 0x7f080258;

    public static int tvAssignedAt = 0x7f080259;

    public static int tvAttachMeta = 0x7f08025a;

    public static int tvAttachTitle = 0x7f08025b;

    public static int tvAttachmentCount = 0x7f08025c;

    public static int tvClassHeader = 0x7f08025d;

    public static int tvClassName = 0x7f08025e;

    public static int tvDescription = 0x7f08025f;

    public static int tvDueDate = 0x7f080260;

    public static int tvDueDateDetail = 0x7f080261;

    public static int tvDurationDetail = 0x7f080262;

    public static int tvFilterLabel = 0x7f080263;

    public static int tvFinishedAt = 0x7f080264;

    public static int tvFinishedAtDetail = 0x7f080265;

    public static int tvHeaderDueDate = 0x7f080266;

    public static int tvHealthStatus = 0x7f080267;

    public static int tvInviteCode = 0x7f080268;

    public static int tvLoadedCount = 0x7f080269;

    public static int tvNoProof = 0x7f08026a;

    public static int tvNoSteps = 0x7f08026b;

    public static int tvOtherDueDate = 0x7f08026c;

    public static int tvOtherTaskName = 0x7f08026d;

    public static int tvOtherTeacher = 0x7f08026e;

    public static int tvPrivacyPolicyDashboard = 0x7f08026f;

    public static int tvProgressCount = 0x7f080270;

    public static int tvProgressText = 0x7f080271;

    public static int tvProofTitle = 0x7f080272;

    public static int tvSelectedStudents = 0x7f080273;

    public static int tvSkipped = 0x7f080274;

    public static int tvSkippedDetailsList = 0x7f080275;

    public static int tvSkips = 0x7f080276;

    public static int tvSkipsDetail = 0x7f080277;

    public static int tvStepCount = 0x7f080278;

    public static int tvStepDescription = 0x7f080279;

    public static int tvStepsList = 0x7f08027a;

    public static int tvStudentCount = 0x7f08027b;

    public static int tvStudentDetail = 0x7f08027c;

    public static int tvStudentName = 0x7f08027d;

    public static int tvStudentsLoaded = 0x7f08027e;

    public static int tvTaskName = 0x7f08027f;

    public static int tvTaskNameDetail = 0x7f080280;

    public static int tvTermsOfServiceDashboard = 0x7f080281;

    public static int tvTitle = 0x7f080282;

    public static int tvWelcome = 0x7f080283;

    public static int tvWorkloadLevel = 0x7f080284;

    public static int viewPager = 0x7f08028b;

    public static int vpOnboarding = 0x7f080294;
  }

  public static final class layout {
    private layout() {}

    public static int activity_class_dashboard = 0x7f0b001c;

    public static int activity_main = 0x7f0b001d;

    public static int activity_settings = 0x7f0b001e;

    public static int activity_teacher_dashboard = 0x7f0b001f;

    public static int activity_teacher_login = 0x7f0b0020;

    public static int activity_teacher_register = 0x7f0b0021;

    public static int activity_teacher_welcome = 0x7f0b0022;

    public static int dialog_archive_task_details = 0x7f0b002e;

    public static int dialog_attach_link = 0x7f0b002f;

    public static int dialog_class_details = 0x7f0b0030;

    public static int dialog_create_class = 0x7f0b0031;

    public static int dialog_edit_task = 0x7f0b0032;

    public static int dialog_select_steps = 0x7f0b0033;

    public static int fragment_active_tasks = 0x7f0b0034;

    public static int fragment_archive = 0x7f0b0035;

    public static int fragment_insights = 0x7f0b0036;

    public static int fragment_live_monitor = 0x7f0b0037;

    public static int fragment_new_task = 0x7f0b0038;

    public static int item_active_task_row = 0x7f0b0039;

    public static int item_archive_row = 0x7f0b003a;

    public static int item_class_progress_row = 0x7f0b003b;

    public static int item_class_row = 0x7f0b003c;

    public static int item_draft_attachment = 0x7f0b003d;

    public static int item_edit_step_row = 0x7f0b003e;

    public static int item_monitor_row = 0x7f0b003f;

    public static int item_onboarding = 0x7f0b0040;

    public static int item_other_task_row = 0x7f0b0041;

    public static int item_proof_attachment = 0x7f0b0042;

    public static int item_step_selection_row = 0x7f0b0043;

    public static int spinner_dropdown_item = 0x7f0b0081;

    public static int spinner_item = 0x7f0b0082;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;

    public static int onetaskmanteacher = 0x7f0d0003;

    public static int onetaskmanteacher_foreground = 0x7f0d0004;

    public static int onetaskmanteacher_round = 0x7f0d0005;
  }

  public static final class raw {
    private raw() {}

    public static int error = 0x7f0f0000;

    public static int menu = 0x7f0f0002;

    public static int mouseclick = 0x7f0f0003;

    public static int onboarding = 0x7f0f0004;

    public static int task_posted = 0x7f0f0005;

    public static int welcome = 0x7f0f0006;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;

    public static int default_web_client_id = 0x7f100042;

    public static int firebase_database_url = 0x7f10004b;

    public static int gcm_defaultSenderId = 0x7f10004c;

    public static int google_api_key = 0x7f10004d;

    public static int google_app_id = 0x7f10004e;

    public static int google_crash_reporting_api_key = 0x7f10004f;

    public static int google_storage_bucket = 0x7f100050;

    public static int project_id = 0x7f1000cb;
  }

  public static final class style {
    private style() {}

    public static int CircleImage = 0x7f110129;

    public static int CustomTabTextAppearance = 0x7f11012a;

    public static int Theme_App_Starting = 0x7f110214;

    public static int Theme_DorvoRoTeacher = 0x7f11027c;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;

    public static int file_paths = 0x7f130002;
  }
}
