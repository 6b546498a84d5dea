package com.dorvoro.teacher.dashboard

import androidx.appcompat.app.AppCompatActivity

class TeacherDashboardActivity : AppCompatActivity()
