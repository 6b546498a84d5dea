package com.dorvoro.teacher.auth

import androidx.appcompat.app.AppCompatActivity

class TeacherWelcomeActivity : AppCompatActivity()
